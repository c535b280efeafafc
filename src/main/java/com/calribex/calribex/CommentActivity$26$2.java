package com.calribex.calribex;

class CommentActivity$26$2
  implements Runnable
{
  final CommentActivity$26 handler;
  
  CommentActivity$26$2(CommentActivity$26 handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void run()
  {
    // Counterpart of $26$1: sets the label to the turn-on wording.
    CommentActivity.access$53(this.handler.activity).setText("开启小额免密支付");
  }
}
