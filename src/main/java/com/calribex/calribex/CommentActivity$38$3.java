package com.calribex.calribex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class CommentActivity$38$3
  implements AdapterView.OnItemClickListener
{
  final CommentActivity$38 handler;
  
  CommentActivity$38$3(CommentActivity$38 handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Copies each field of the clicked GiftgroupData row into the extras. A key missing from the
    // map is passed as null.
    Intent ggintent = new Intent(this.handler.activity, GiftDetailActivity.class);
    ggintent.putExtra("id", (String)((Map)this.handler.activity.GiftgroupData.get(position)).get("id"));
    ggintent.putExtra("title", (String)((Map)this.handler.activity.GiftgroupData.get(position)).get("title"));
    ggintent.putExtra("all", (String)((Map)this.handler.activity.GiftgroupData.get(position)).get("all"));
    ggintent.putExtra("resum", (String)((Map)this.handler.activity.GiftgroupData.get(position)).get("resum"));
    ggintent.putExtra("content", (String)((Map)this.handler.activity.GiftgroupData.get(position)).get("content"));
    ggintent.putExtra("time", (String)((Map)this.handler.activity.GiftgroupData.get(position)).get("time"));
    ggintent.putExtra("howuse", (String)((Map)this.handler.activity.GiftgroupData.get(position)).get("howuse"));
    ggintent.putExtra("is_draw", (String)((Map)this.handler.activity.GiftgroupData.get(position)).get("is_draw"));
    ggintent.putExtra("url", (String)((Map)this.handler.activity.GiftgroupData.get(position)).get("url"));
    // The position is sent along. This starts without a result, unlike the web item handlers.
    ggintent.putExtra("position", position);
    this.handler.activity.startActivity(ggintent);
  }
}
