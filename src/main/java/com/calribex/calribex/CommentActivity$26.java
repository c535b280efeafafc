package com.calribex.calribex;

import android.text.TextUtils;
import android.util.Log;

import com.calribex.asynchttp.StringResponseHandler;

import java.net.URL;

import org.json.JSONObject;

/**
 * Handles the reply to the set-password request and logs it under SetPayPassword.
 */
class CommentActivity$26
  extends StringResponseHandler
{
  final CommentActivity activity;
  
  CommentActivity$26(CommentActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  protected void onResponse(String ret, URL url, int type)
  {
    Log.e("SetPayPassword", ret + "  code = " + type);
    // A "timeout" body is dropped without telling the user.
    if (!ret.equals("timeout")) {
      // On 200, "success" shows a message and closes the activity, and login_password reports a
      // wrong old password. Any other status shows nothing.
      if (type == 200) {
        try
        {
          JSONObject jsonObject = new JSONObject(ret);
          String status = jsonObject.optString("status", "");
          String error = jsonObject.optString("error", "");
          if ((!TextUtils.isEmpty(status)) && (status.equals("success")))
          {
            this.activity.runOnUiThread(this.activity.cb_free.isChecked() ? new CommentActivity$26$1(this) : new CommentActivity$26$2(this));
            this.activity.showMessage("设置成功");
            this.activity.finish();
          }
          else if (error.equals("login_password"))
          {
            this.activity.showMessage("原密码错误");
          }
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
          // A body that is not JSON shows the generic retry message.
          this.activity.showMessage("设置出错,请稍后再试");
        }
      } else {
        try
        {
          // Other codes report login_password specially. Otherwise they show error_description,
          // which is empty when absent.
          JSONObject jsonObject = new JSONObject(ret);
          String error = jsonObject.optString("error", "");
          String error_description = jsonObject.optString("error_description", "");
          if (error.equals("login_password"))
          {
            this.activity.showMessage("原密码错误");
          }
          else
          {
            this.activity.showMessage(error_description);
          }
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
          this.activity.showMessage("设置出错,请稍后再试");
        }
      }
    }
  }
}
