package com.calribex.calribex;

import android.widget.Button;

import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.model.CommentQuestion;
import com.calribex.util.New;

import java.net.URL;

import org.json.JSONObject;

class CommentActivity$44
  extends StringResponseHandler
{
  final CommentActivity activity;
  private final Button button;
  
  CommentActivity$44(CommentActivity activity, Button button)
  {
    this.activity = activity;
    this.button = button;
  }
  
  @Override
  protected void onResponse(String ret, URL url, int type)
  {
    try
    {
      // Codes 1001 and 1002 get fixed messages without the body being parsed.
      if (type == 1001)
      {
        this.activity.showMessage("请求超时");
        return;
      }
      if (type == 1002)
      {
        this.activity.showMessage("网络连接失败");
        return;
      }
      if (type == 200)
      {
        // The countdown is started through runOnUiThread, and the success message is shown right
        // away.
        this.activity.runOnUiThread(new CommentActivity$44$1(this, this.button));
        this.activity.showMessage("验证码请求发送成功");
        new JSONObject(ret).optString("captcha");
        CommentQuestion question = New.parse(ret, CommentQuestion.class);
        if ((question != null) && (question.getContent() != null)) {
          this.activity.showQuestions(question.getContent(), new CommentActivity$44$2(this, question));
        }
        return;
      }
      // Any other code shows the server's error_description, which is empty if absent.
      JSONObject jsonObject = new JSONObject(ret);
      String description = jsonObject.optString("error_description", "");
      this.activity.showMessage(description);
      return;
    }
    catch (Exception ex)
    {
      // A body that is not JSON shows the network-failure message.
      this.activity.showMessage("网络连接失败");
      ex.printStackTrace();
    }
  }
}
