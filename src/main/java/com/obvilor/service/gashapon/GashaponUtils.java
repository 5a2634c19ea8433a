/*
 * Converts between the server's gashapon JSON and local data. Egg list JSON becomes egg and award
 * table rows, twisted-list JSON becomes award stock records, and stored rows become the
 * presentation structs returned by GetEggList. Each parser catches errors per element, so a
 * malformed element is logged and skipped while the rest are still returned. An egg row keeps its
 * award ids as JSON array text, which toEggDataStructs and the service parse back to find award
 * rows by egg id and award id. clearDB and clearFile reset the stored state.
 */
package com.obvilor.service.gashapon;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.model.gashapon.GashaponAwardTable;
import com.obvilor.model.gashapon.GashaponDAO;
import com.obvilor.model.gashapon.GashaponEggTable;
import com.obvilor.storage.DBManager;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GashaponUtils {

    /**
     * Builds one row per egg that has every required field; an egg missing any field is skipped
     * entirely. A null array gives an empty list.
     */
    static List<GashaponEggTable> parseEggTables(JSONArray eggList) {
        List<GashaponEggTable> result = new ArrayList<GashaponEggTable>();

        if (eggList != null) {
            for (int i = 0; i < eggList.length(); i++) {
                try {
                    JSONObject egg = eggList.getJSONObject(i);
                    String eggId = egg.getString("eggId");
                    String eggTag = egg.getString("name");

                    JSONObject colorObj = egg.getJSONObject("color");
                    String bgColor = colorObj.getString("backgroundColor");
                    String ownBgColor = colorObj.getString("ownBackgroundColor");
                    String ownTextColor = colorObj.getString("ownTextColor");


                    JSONObject priceObj = egg.getJSONObject("price");
                    String priceType = priceObj.getString("type");
                    int currentPrice = priceObj.getInt("currentPrice");
                    int originalPrice = priceObj.getInt("originalPrice");
                    int firstPrice = priceObj.getInt("firstPrice");
                    int againPrice = priceObj.getInt("againPrice");
                    int tenTimesPrice = priceObj.getInt("tenTimesPrice");
                    int tenTimesAgainPrice = priceObj.getInt("tenTimesAgainPrice");

                    JSONArray awardList = egg.getJSONArray("awardList");
                    // Only the award ids are kept on the egg, as JSON text; the award details go
                    // into separate rows built by parseAwardTables.
                    JSONArray awardIds = new JSONArray();
                    if (awardList != null) {
                        for (int j = 0; j < awardList.length(); j++) {
                            JSONObject award = awardList.getJSONObject(j);
                            awardIds.put(award.getString("awardId"));
                        }
                    }

                    JSONObject sourceObject = egg.getJSONObject("source");
                    String sourceName = sourceObject.getString("name");
                    String host = sourceObject.getString("host");

                    String eggTypeTag = egg.getString("tag");

                    int priority = egg.getInt("priority");
                    // An egg is recommended only if the field is exactly the string "true"; any
                    // other text or casing means not recommended.
                    boolean isRecommended = TextUtils.equals("true", egg.getString("recommended"));
                    int recommendPriority = egg.getInt("recommendPriority");

                    // The twisted flag always starts false here; GashaponService copies the cached
                    // value over it when the egg already exists.
                    result.add(new GashaponEggTable(eggId, eggTag, bgColor, ownBgColor, ownTextColor, priceType, currentPrice, originalPrice, firstPrice, againPrice, tenTimesPrice, tenTimesAgainPrice, sourceName, host, awardIds.toString(), eggTypeTag, isRecommended, recommendPriority, priority, false));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
        }
        return result;
    }

    /**
     * Flattens the awards of every egg into rows keyed by egg id plus award id. The same award id
     * under two eggs gives two rows.
     */
    static List<GashaponAwardTable> parseAwardTables(JSONArray eggList) {

        List<GashaponAwardTable> result = new ArrayList<GashaponAwardTable>();

        if (eggList != null) {
            for (int k = 0; k < eggList.length(); k++) {
                // The try covers a whole egg, so one bad award drops that egg's remaining awards,
                // while awards already added stay.
                try {
                    JSONObject egg = eggList.getJSONObject(k);
                    String eggId = egg.getString("eggId");

                    JSONArray awardList = egg.getJSONArray("awardList");
                    if (awardList != null) {
                        for (int i = 0; i < awardList.length(); i++) {
                            JSONObject award = awardList.getJSONObject(i);
                            String awardId = award.getString("awardId");

                            String awardKey = GashaponFileManager.getAwardKey(eggId, awardId);
                            String name = award.getString("name");
                            String rareness = award.getString("rareness");
                            String type = award.getString("type");
                            String key = award.getString("key");
                            JSONObject sourceObject = award.getJSONObject("source");
                            String sourceName = sourceObject.getString("name");
                            String host = sourceObject.getString("host");

                            // Stock number 0 and date "" are placeholders; GashaponService keeps
                            // the cached values for existing awards, and applyAwardUpdates sets
                            // real ones.
                            result.add(new GashaponAwardTable(awardKey, eggId, awardId, name, rareness, type, key, sourceName, host, 0, ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
        }
        return result;
    }

    /**
     * Turns twisted-list award entries into records. An entry missing any of its four fields is
     * skipped.
     */
    static List<GashaponDataStruct.AwardRecord> parseAwardUpdates(JSONArray awardList) {

        List<GashaponDataStruct.AwardRecord> awardRecordList = new ArrayList<GashaponDataStruct.AwardRecord>();
        if (awardList != null) {
            for (int i = 0; i < awardList.length(); i++) {
                try {
                    JSONObject awardRecordObj = awardList.getJSONObject(i);
                    GashaponDataStruct.AwardRecord awardRecord = new GashaponDataStruct.AwardRecord();
                    awardRecord.mEggId = awardRecordObj.getString("eggId");
                    awardRecord.mAwardId = awardRecordObj.getString("awardId");
                    awardRecord.mNumber = awardRecordObj.getInt("number");
                    awardRecord.mDate = awardRecordObj.getString("date");
                    awardRecordList.add(awardRecord);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
        }
        return awardRecordList;
    }

    /**
     * Joins each stored egg with its award rows. An egg's mSeq is its priority, and an award's
     * mSeq is its position in the stored id list. Missing award rows are skipped without
     * renumbering, so ids [a, b, c] with b missing give seqs 0 and 2.
     */
    static List<GashaponDataStruct.EggDataStruct> toEggDataStructs(List<GashaponEggTable> eggTables) {

        List<GashaponDataStruct.EggDataStruct> eggList = new ArrayList<GashaponDataStruct.EggDataStruct>();
        if (eggTables != null) {
            for (GashaponEggTable eggTable : eggTables) {
                GashaponDataStruct.EggDataStruct eggStruct = new GashaponDataStruct.EggDataStruct();
                eggStruct.mSeq = eggTable.getPriority();
                eggStruct.mEggId = eggTable.getEggId();
                eggStruct.mName = eggTable.getName();
                eggStruct.mTag = eggTable.getTag();
                eggStruct.mIsRecommended = eggTable.isRecommended();
                eggStruct.mRecommendPriority = eggTable.getRecommendPriority();
                eggStruct.mHasTwisted = eggTable.isTwisted();

                eggStruct.mBgColor = eggTable.getBackgroundColor();
                eggStruct.mOwnBgColor = eggTable.getOwnBackgroundColor();
                eggStruct.mOwnTextColor = eggTable.getOwnTextColor();

                eggStruct.mBalanceType = eggTable.getPriceType();
                eggStruct.mCurrentPrice = eggTable.getCurrentPrice();
                eggStruct.mOriginalPrice = eggTable.getOriginalPrice();
                eggStruct.mFirstPrice = eggTable.getFirstPrice();
                eggStruct.mAgainPrice = eggTable.getAgainPrice();
                eggStruct.mTenTimesPrice = eggTable.getTenTimesPrice();
                eggStruct.mTenTimesAgainPrice = eggTable.getTenTimesAgainPrice();

                eggStruct.mAwardList = new ArrayList<GashaponDataStruct.AwardDataStruct>();
                // A malformed award id list leaves that egg with an empty or partial award list,
                // but the egg is still added.
                try {
                    JSONArray awardList = new JSONArray(eggTable.getAwardIdList());
                    for (int i = 0; i < awardList.length(); i++) {
                        String awardId = awardList.getString(i);
                        GashaponAwardTable awardTable = GashaponDAO.selectAward(eggStruct.mEggId, awardId);
                        if (awardTable != null) {
                            GashaponDataStruct.AwardDataStruct awardStruct = new GashaponDataStruct.AwardDataStruct();
                            awardStruct.mSeq = i;
                            awardStruct.mAwardId = awardId;
                            awardStruct.mName = awardTable.getName();
                            awardStruct.mNumber = awardTable.getNumber();
                            awardStruct.mRareness = awardTable.getRareness();
                            awardStruct.mType = awardTable.getType();
                            awardStruct.mKey = GashaponDataStruct.getKeyStruct(awardStruct.mType, awardTable.getAwardKey());
                            eggStruct.mAwardList.add(awardStruct);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }

                eggList.add(eggStruct);
            }
        }
        return eggList;
    }

    /**
     * Resets the stored modify time to 0 and the twist date to "0", so the next check sends those
     * values, and empties both tables.
     */
    public static void clearDB() {
        GashaponPreference.setLastModifyTime(0);
        GashaponPreference.setLastTwistDate("0");
        DBManager.getInstance().getDB().deleteAll(GashaponEggTable.class);
        DBManager.getInstance().getDB().deleteAll(GashaponAwardTable.class);
    }

    public static void clearFile() {
        // Deletes the "gashapon" folder under the gashapon root directory.
        FileUtils.deleteFileDir(GashaponFileManager.getGashaponRootDir() + File.separator + "gashapon");
    }
}
