/*
 * Fetches one page of place search results on a background thread and posts them to the
 * AddressFragment's handler. A page of 1 or lower starts a fresh list: the cached places are
 * cleared first and the results go out as message 4, while later pages go out as message 5.
 * hasMore stays true while the request runs. The total count and next-page flag are copied into
 * addressCache, and the places themselves travel in the message.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import java.util.Hashtable;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.HttpHelper;
import cn.ralvitor.ecalendar.model.ResultList;

class SearchThread extends Thread {
    final AddressFragment fragment;
    final int page;
    final String keywords;
    final String cityCode;

    SearchThread(
            AddressFragment addressFragment, int start, String keyword, String code) {
        fragment = addressFragment;
        page = start;
        keywords = keyword;
        cityCode = code;
    }

    @Override
    public void run() {
        if (page <= 1) {
            fragment.addressCache.places.clear();
        }
        fragment.hasMore = true;
        try {
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put(
                    "div",
                    "600801v55");
            // Twenty results per page; page selects which one is fetched.
            params.put("page_num", "20");
            params.put("page", String.valueOf(page));
            params.put("keywords", keywords);
            params.put("citycode", cityCode);
            params.put("t", "search");
            params.put("_", "134188601896");
            HttpHelper http = new HttpHelper(
                    fragment.context.getApplicationContext());
            // The response is kept in tempCache, whose places list the posted message then
            // carries.
            fragment.tempCache = http.request(
                    null,
                    "http://m2.amap.com/ASS?",
                    params);
            fragment.addressCache.total = fragment.tempCache.total;
            fragment.addressCache.hasNextPage = fragment.tempCache.hasNextPage;
        } catch (Exception e) {
            // A failed request is logged and an empty page is posted.
            CalendarUtils.logWarning("e", "AddressFragment", "搜索异常！");
            e.printStackTrace();
            fragment.tempCache = new ResultList();
        }
        // hasMore drops back to false after success or failure, before the message is posted.
        fragment.hasMore = false;
        if (page <= 1) {
            fragment.handler.obtainMessage(4,
                    fragment.tempCache.places).sendToTarget();
        } else {
            fragment.handler.obtainMessage(5,
                    fragment.tempCache.places).sendToTarget();
        }
    }
}
