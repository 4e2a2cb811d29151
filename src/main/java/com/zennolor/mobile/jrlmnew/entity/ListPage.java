/*
 * Bundles everything one article-list response carries: a paged article list, unpaged top and
 * banner lists, and a second paged list for recommendations. Both paged parts use the nested
 * PageList type, which wraps a News list with a page number and a page count.
 */
package com.zennolor.mobile.jrlmnew.entity;

import com.zennolor.mobile.jrlmnew.entity.base.BaseEntity;

import java.util.List;

/**
 * 文章分页数据。articleList 为普通列表，topList 为置顶，bannerList 为轮播，recommendList 为热词推荐。
 */
public class ListPage extends BaseEntity {

    private PageList articleList;
    private List<News> topList;
    private List<News> bannerList;
    private PageList recommendList;

    public PageList getArticleList() {
        return articleList;
    }

    public void setArticleList(PageList articleList) {
        this.articleList = articleList;
    }

    public List<News> getTopList() {
        return topList;
    }

    public void setTopList(List<News> topList) {
        this.topList = topList;
    }

    public List<News> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<News> bannerList) {
        this.bannerList = bannerList;
    }

    public PageList getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(PageList recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * 一页文章。pageNum 为当前页（从1开始），pages 为总页数。
     */
    public static class PageList extends BaseEntity {
        /**
         * PageList is static, so it can be created and filled without an enclosing ListPage.
         */
        private int pageNum;
        private int pages;
        private List<News> list;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<News> getList() {
            return list;
        }

        public void setList(List<News> list) {
            this.list = list;
        }
    }
}
