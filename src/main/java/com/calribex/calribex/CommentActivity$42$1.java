package com.calribex.calribex;

import android.widget.Button;

class CommentActivity$42$1
  implements Runnable
{
  final CommentActivity$42 handler;
  private final Button button;
  
  CommentActivity$42$1(CommentActivity$42 handler, Button button)
  {
    this.handler = handler;
    this.button = button;
  }
  
  @Override
  public void run()
  {
    // Stores a 60 s countdown with 1 s ticks for the button through access$75, then starts what
    // access$74 returns.
    CommentActivity.access$75(this.handler.activity, this.handler.activity.new RephoneTimeCount(60000L, 1000L, this.button));
    CommentActivity.access$74(this.handler.activity).start();
  }
}
