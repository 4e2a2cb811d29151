/*
 * Prepares beans for an alphabetical index bar. convert fills each bean's index pinyin from its
 * target text, and fillInexTag turns that pinyin into a one-letter tag. sortSourceDatas runs those
 * two steps in that order and then sorts the list, and getSortedIndexDatas collects the distinct
 * tags in list order. The tag step reads the pinyin, so convert must run before fillInexTag, which
 * sortSourceDatas does itself. getSortedIndexDatas gives tags in alphabetical order only when
 * called after sorting. Every method returns this so calls can be chained.
 */
package com.zennolor.mobile.jrlmnew.ui.indexBar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 汉字->拼音(pinyin4j)，拼音->首字母tag，排序，取出索引列表。
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {
    /**
     * Shared by all instances and set once in the static block: uppercase pinyin with no tone
     * marks, so each hanzi becomes plain capital letters that compare like the uppercased
     * non-hanzi characters.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) return this;
        for (BaseIndexPinyinBean bean : datas) {
            // A null target is treated as empty, which gives an empty pinyin and later the "#"
            // tag.
            String target = bean.getTarget() == null ? "" : bean.getTarget();
            // Beans that opt out keep their raw target text as pinyin, and their tag then comes
            // from its first character.
            if (!bean.isNeedToPinyin()) {
                bean.setBaseIndexPinyin(target);
                continue;
            }
            StringBuilder pinyin = new StringBuilder();
            for (char c : target.toCharArray()) {
                String[] py = null;
                try {
                    // Gives null for characters with no pinyin, which the append below handles;
                    // for a character with several readings only the first is used.
                    py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (BadHanyuPinyinOutputFormatCombination ignored) {
                }
                // 非汉字原样保留（转大写）
                pinyin.append(py != null && py.length > 0 ? py[0] : String.valueOf(Character.toUpperCase(c)));
            }
            bean.setBaseIndexPinyin(pinyin.toString());
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) return this;
        for (BaseIndexPinyinBean bean : datas) {
            String pinyin = bean.getBaseIndexPinyin();
            // Example: pinyin "ZHANG" gives "Z", while pinyin "123" gives "1", which fails the A–Z
            // check below and becomes "#".
            String tag = pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) return this;
        convert(datas);
        fillInexTag(datas);
        // "#"排在最后，其余按拼音排序
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean l, BaseIndexPinyinBean r) {
                boolean lo = "#".equals(l.getBaseIndexTag()), ro = "#".equals(r.getBaseIndexTag());
                // Beans tagged "#" sort after all others whatever their pinyin; on each side plain
                // String order of the pinyin decides.
                if (lo != ro) return lo ? 1 : -1;
                return l.getBaseIndexPinyin().compareTo(r.getBaseIndexPinyin());
            }
        });
        return this;
    }

    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> indexDatas, List<String> stringList) {
        if (indexDatas == null) return this;
        for (BaseIndexPinyinBean bean : indexDatas) {
            String tag = bean.getBaseIndexTag();
            // Tags are appended in first-seen order without duplicates, and entries already in
            // stringList are kept.
            if (tag != null && !stringList.contains(tag)) {
                stringList.add(tag);
            }
        }
        return this;
    }
}
