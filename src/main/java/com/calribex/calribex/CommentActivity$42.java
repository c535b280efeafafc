package com.calribex.calribex;

import android.text.TextUtils;

import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;

import java.net.URL;

import org.json.JSONObject;

class CommentActivity$42
  extends StringResponseHandler
{
  final CommentActivity activity;
  private final String mobile;
  private final String password;
  
  CommentActivity$42(CommentActivity activity, String mobile, String password)
  {
    this.activity = activity;
    this.mobile = mobile;
    this.password = password;
  }
  
  @Override
  protected void onResponse(String ret, URL url, int type)
  {
    try
    {
      JSONObject jsonObject = new JSONObject(ret);
      String description = jsonObject.optString("error_description", "");
      // Any error_description means failure. It is shown and nothing else changes.
      if (!TextUtils.isEmpty(description))
      {
        this.activity.showMessage(description);
        return;
      }
      // When the button shows the next-step text, this is the first step: remember the old number
      // (change_type "1" only) and move to the second screen.
      if (this.activity.tv_change_phone.getText().toString().trim().equals("下一步"))
      {
        if (this.activity.change_type.equals("1")) {
          this.activity.old_phone = this.mobile;
        }
        this.activity.setChangePhoneUI2();
        return;
      }
      // Type "2" re-saves credentials under the unchanged account. Other types rebind the phone
      // and rewrite credentials only if the current account was the old phone number.
      if (this.activity.change_type.equals("2"))
      {
        this.activity.showMessage("修改密码成功");
        ((XmwLoginActivity)XmwLoginActivity.con).updatausers(XmwConfigData.getInstance().account, this.password);
      }
      else
      {
        if (XmwConfigData.getInstance().account.equals(this.activity.old_phone))
        {
          try
          {
            XmwConfigData.getInstance().account = this.mobile;
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          ((XmwLoginActivity)XmwLoginActivity.con).updatausers(this.mobile, this.password);
        }
        this.activity.showMessage("绑定手机号成功");
      }
      // Every completed path records the new mobile and closes with result 99.
      XmwTimeData.getInstance().mobile = this.mobile;
      this.activity.setResult(99);
      this.activity.finish();
    }
    catch (Exception ex)
    {
      // JSON parse errors and any other exception show the network-failure message.
      this.activity.showMessage("网络连接失败");
      ex.printStackTrace();
    }
  }
}
