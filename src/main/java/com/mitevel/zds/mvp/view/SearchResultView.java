/*
 * One callback carrying order search results with a success flag and a message.
 */
package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.OrderData;

import java.util.List;

public interface SearchResultView {
    void searchOrder(List<OrderData> orderData, boolean isSuccess, String updataReasult);
}
