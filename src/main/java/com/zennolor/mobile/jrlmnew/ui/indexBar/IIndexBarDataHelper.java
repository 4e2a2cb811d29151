/*
 * Declares steps over lists of BaseIndexPinyinBean items; each step returns an
 * IIndexBarDataHelper, so calls can be chained one after another.
 */
package com.zennolor.mobile.jrlmnew.ui.indexBar;

import java.util.List;

public interface IIndexBarDataHelper {
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas);

    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> indexDatas, List<String> stringList);

    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> indexDatas);
}
