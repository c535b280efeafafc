package com.calribex.calribex;

class CommentActivity$26$1
  implements Runnable
{
  final CommentActivity$26 handler;
  
  CommentActivity$26$1(CommentActivity$26 handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void run()
  {
    // Sets the label to the turn-off wording. $26$2 sets the opposite text.
    CommentActivity.access$53(this.handler.activity).setText("关闭小额免密支付");
  }
}
