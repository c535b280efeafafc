package com.calribex.calribex;

import android.widget.Button;

class CommentActivity$44$1
  implements Runnable
{
  final CommentActivity$44 handler;
  private final Button button;
  
  CommentActivity$44$1(CommentActivity$44 handler, Button button)
  {
    this.handler = handler;
    this.button = button;
  }
  
  @Override
  public void run()
  {
    // Replaces count with a new 60 s countdown ticking every second on the button, then starts it.
    this.handler.activity.count = this.handler.activity.new RephoneTimeCount(60000L, 1000L, this.button);
    this.handler.activity.count.start();
  }
}
