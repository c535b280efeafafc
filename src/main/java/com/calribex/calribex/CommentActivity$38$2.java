package com.calribex.calribex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class CommentActivity$38$2
  implements AdapterView.OnItemClickListener
{
  final CommentActivity$38 handler;
  
  CommentActivity$38$2(CommentActivity$38 handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Opens the row's url in XmwWebActivity with request code 100.
    Intent ggintent = new Intent(this.handler.activity, XmwWebActivity.class);
    ggintent.putExtra("type", "web");
    // position indexes ZXgroupData directly, so the list must show exactly those rows in the same
    // order.
    ggintent.putExtra("url", (String)((Map)this.handler.activity.ZXgroupData.get(position)).get("url"));
    this.handler.activity.startActivityForResult(ggintent, 100);
  }
}
