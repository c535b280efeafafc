package com.calribex.calribex;

import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.model.GGBean;
import com.calribex.util.New;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fills GGgroupData from one page of results. isLoadMore appends, otherwise the existing rows are
 * replaced.
 */
class CommentActivity$38
  extends StringResponseHandler
{
  final CommentActivity activity;
  private final boolean isLoadMore;
  
  CommentActivity$38(CommentActivity activity, boolean isLoadMore)
  {
    this.activity = activity;
    this.isLoadMore = isLoadMore;
  }
  
  @Override
  protected void onResponse(String ret, URL url, int type)
  {
    if (!ret.equals("timeout"))
    {
      GGBean bean = New.parse(ret, GGBean.class);
      // An unparsable or empty reply still refreshes the UI and leaves the current rows untouched.
      if ((bean == null) || (bean.getData() == null) || (bean.getData().size() <= 0))
      {
        this.activity.setListUI(0, bean);
        return;
      }
      Map<String, String> map;
      if (!this.isLoadMore) {
        this.activity.GGgroupData.clear();
      }
      // A page with fewer than 10 items counts as the last one and stops further loading.
      if (bean.getData().size() < 10) {
        this.activity.canLoadMore = false;
      }
      Iterator<GGBean.Data> iterator = bean.getData().iterator();
      while (iterator.hasNext())
      {
        GGBean.Data info = iterator.next();
        map = new HashMap<>();
        map.put("title", info.getTitle());
        map.put("url", info.getUrl());
        // Keeps the text before the first space of created_at, or the whole value if it has no
        // space.
        map.put("time", info.getCreated_at().split(" ")[0]);
        this.activity.GGgroupData.add(map);
      }
      this.activity.setListUI(0, bean);
    }
  }
}
