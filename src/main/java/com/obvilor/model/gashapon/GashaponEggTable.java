/*
 * Holds one egg's stored data for the FinalDb table named in @Table: colours, several price
 * variants, image source and host, the award id list, an update tag, ordering priorities, and
 * twisted and recommended flags. GashaponDAO saves, finds and updates these objects by eggId, the
 * @Id column, and its updateEggTwisted sets isTwisted through setIsTwisted. Apart from the
 * constructors, the class is plain getters and setters with no checks, so any value, including
 * null strings, is stored as given.
 */
package com.obvilor.model.gashapon;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "GASHAPON_EGG_TABLE")
public class GashaponEggTable {
    // 彩蛋key
    @Id(column = "eggId")
    private String eggId;

    // 彩蛋对应的主题
    private String name;

    //彩蛋背景颜色
    private String backgroundColor;

    //扭蛋中展现自己背景颜色
    private String ownBackgroundColor;

    //扭蛋中展现自己文字颜色
    private String ownTextColor;

    //扭蛋购买货币类型
    private String priceType;

    //彩蛋扭一次原价
    private int originalPrice;

    //彩蛋扭一次现价
    private int currentPrice;

    //彩蛋首次扭蛋价格
    private int firstPrice;

    //彩蛋扭蛋一次之后价格
    private int againPrice;

    //十连抽价格
    private int tenTimesPrice;

    //十连抽之后单抽价格
    private int tenTimesAgainPrice;

    // 彩蛋图片的source在客户端的位置
    private String source;

    // 彩蛋图片的http服务器地址
    private String host;

    // 彩蛋内的奖励对象key列表
    private String awardIdList;

    // 记录扭蛋上次数据更新时的标签
    private String tag;

    // 彩蛋扭蛋的优先级
    private int priority;

    // 彩蛋是否被扭过
    private boolean isTwisted;

    // 当前扭蛋是否被推荐
    private boolean isRecommended;

    // 推荐当前扭蛋的优先级
    private int recommendPriority;

    /**
     * Takes no arguments so that FinalDb can create an empty instance and fill it from a row.
     */
    public GashaponEggTable() {
    }

    /**
     * Parameter order differs from the field order: currentPrice comes before originalPrice, and
     * the trailing values run isRecommended, recommendPriority, priority, isTwisted. Positional
     * calls must follow this list.
     */
    public GashaponEggTable(String eggId, String name, String backgroundColor,
                            String ownBackgroundColor, String ownTextColor, String priceType,
                            int currentPrice, int originalPrice, int firstPrice, int againPrice,
                            int tenTimesPrice, int tenTimesAgainPrice, String source, String host,
                            String awardIdList, String tag, boolean isRecommended,
                            int recommendPriority, int priority, boolean isTwisted) {
        super();
        this.eggId = eggId;
        this.name = name;
        this.backgroundColor = backgroundColor;
        this.ownBackgroundColor = ownBackgroundColor;
        this.ownTextColor = ownTextColor;
        this.priceType = priceType;
        // For a call passing 80 then 100 as the seventh and eighth arguments, currentPrice becomes
        // 80 and originalPrice 100.
        this.currentPrice = currentPrice;
        this.originalPrice = originalPrice;
        this.firstPrice = firstPrice;
        this.againPrice = againPrice;
        this.tenTimesPrice = tenTimesPrice;
        this.tenTimesAgainPrice = tenTimesAgainPrice;
        this.source = source;
        this.host = host;
        this.awardIdList = awardIdList;
        this.tag = tag;
        this.isRecommended = isRecommended;
        this.recommendPriority = recommendPriority;
        this.priority = priority;
        this.isTwisted = isTwisted;
    }

    /**
     * The accessor for isRecommended keeps the field's name, so its setter is setRecommended
     * rather than setIsRecommended, unlike the twisted pair.
     */
    public boolean isRecommended() {
        return isRecommended;
    }

    public void setRecommended(boolean isRecommended) {
        this.isRecommended = isRecommended;
    }


    public int getRecommendPriority() {
        return recommendPriority;
    }

    public void setRecommendPriority(int recommendPriority) {
        this.recommendPriority = recommendPriority;
    }

    /**
     * Writes the same field as setIsTwisted; both exist and either one changes isTwisted.
     */
    public void setTwisted(boolean isTwisted) {
        this.isTwisted = isTwisted;
    }

    public String getEggId() {
        return eggId;
    }

    /**
     * Changing the id makes a later updateEgg look up and overwrite the row for the new id, or
     * return false when no such row exists.
     */
    public void setEggId(String eggId) {
        this.eggId = eggId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getOwnBackgroundColor() {
        return ownBackgroundColor;
    }

    public void setOwnBackgroundColor(String ownBackgroundColor) {
        this.ownBackgroundColor = ownBackgroundColor;
    }

    public String getOwnTextColor() {
        return ownTextColor;
    }

    public void setOwnTextColor(String ownTextColor) {
        this.ownTextColor = ownTextColor;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getFirstPrice() {
        return firstPrice;
    }

    public void setFirstPrice(int firstPrice) {
        this.firstPrice = firstPrice;
    }

    public int getAgainPrice() {
        return againPrice;
    }

    public void setAgainPrice(int againPrice) {
        this.againPrice = againPrice;
    }

    public int getTenTimesPrice() {
        return tenTimesPrice;
    }

    public void setTenTimesPrice(int tenTimesPrice) {
        this.tenTimesPrice = tenTimesPrice;
    }

    public int getTenTimesAgainPrice() {
        return tenTimesAgainPrice;
    }

    public void setTenTimesAgainPrice(int tenTimesAgainPrice) {
        this.tenTimesAgainPrice = tenTimesAgainPrice;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Holds all award ids for the egg in one string; nothing here splits or checks it.
     */
    public String getAwardIdList() {
        return awardIdList;
    }

    public void setAwardIdList(String awardIdList) {
        this.awardIdList = awardIdList;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * GashaponDAO.updateEggTwisted only sets this to true; no method in GashaponDAO resets it.
     */
    public boolean isTwisted() {
        return isTwisted;
    }

    public void setIsTwisted(boolean isTwisted) {
        this.isTwisted = isTwisted;
    }


}
