package com.calribex.calribex;

import android.view.View;
import android.widget.AdapterView;

import com.calribex.model.CommentQuestion;

class CommentActivity$44$2
  implements AdapterView.OnItemClickListener
{
  final CommentActivity$44 handler;
  private final CommentQuestion question;
  
  CommentActivity$44$2(CommentActivity$44 handler, CommentQuestion question)
  {
    this.handler = handler;
    this.question = question;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // position is zero-based and indexes question.getContent() directly. i holds the one-based
    // number.
    int i = position + 1;
    this.handler.activity.showMessage("点击问题：" + ((CommentQuestion.QuestionData)this.question.getContent().get(position)).getQ());
  }
}
