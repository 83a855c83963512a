/*
 * Fetches one page of the list_fav list through MelkorInterface.USER_MARK_list_fav; the caller
 * chooses only the page number.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.USER_MARK_list_fav;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class USER_MARK_list_fav_Request extends BaseRequest<USER_MARK_list_fav.Response, MelkorInterface> {

    // ----- Parameters -----
    /**
     * 偏移页数
     */
    private int page_no;
    /**
     * 分页大小
     */
    private int page_size = 20;

    @Override
    public String toString() {
        return "USER_MARK_list_fav_Request{" +
                "page_no=" + page_no +
                ", page_size=" + page_size +
                '}';
    }

    public USER_MARK_list_fav_Request(int page_no) {
        super(USER_MARK_list_fav.Response.class, MelkorInterface.class);
        // page_size is not set here, so every page asks for 20 entries, and page 3 has the key
        // USER_MARK_list_fav_Request{page_no=3, page_size=20}.
        this.page_no = page_no;
    }

    @Override
    protected String createCacheKey() {
        return this.toString();
    }

    @Override
    public USER_MARK_list_fav.Response loadDataFromNetwork() throws Exception {
        return getService().USER_MARK_list_fav(page_no, page_size);
    }
}
