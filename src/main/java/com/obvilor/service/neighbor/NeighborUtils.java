/*
 * Converts neighbor data between three shapes: JSON arrays or objects, stored rows (NeighborTable,
 * HomeMomentTable), and the NeighborDataStruct value types, and turns cid/seq pairs back into
 * JSON. The list parsers read each element in its own try block, so a malformed element is
 * printed, reported through LogConfig.Assert(false) and skipped while the rest still parse. The
 * last three methods keep small cid lists in NeighborPreference: a per-day record of supported
 * cids, which hasSupportedToday resets when the date changes, and a list of received invite cids.
 */
package com.obvilor.service.neighbor;

import android.os.Build;
import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.model.neighbor.HomeMomentTable;
import com.obvilor.model.neighbor.NeighborTable;
import com.obvilor.utils.XNJsonUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers and no fields; anything that must persist is read from and written to
 * NeighborPreference.
 */
public class NeighborUtils {


    /**
     * Maps each stored NeighborTable row to a NeighborInfoDataStruct in list order; a null or
     * empty input yields a new empty list, never null.
     */
    static List<NeighborDataStruct.NeighborInfoDataStruct> toInfoDataList(List<NeighborTable> list){
        List<NeighborDataStruct.NeighborInfoDataStruct> dataList = new ArrayList<NeighborDataStruct.NeighborInfoDataStruct>();

        if(list != null && list.size()>0){
            long cid;
            for(NeighborTable table : list){
                // Rows keep the cid as a string (parseNeighborTables writes it with
                // String.valueOf), so it is parsed back here; a non-numeric cid throws
                // NumberFormatException, which is not caught and ends the whole conversion.
                cid = Long.valueOf(table.getCid());
                // The final date argument is always an empty string here, whereas
                // parseNeighborInfoList fills it from the JSON "date" field.
                NeighborDataStruct.NeighborInfoDataStruct data = new NeighborDataStruct.NeighborInfoDataStruct(cid, table.getName(),
                        table.getCharm(), table.getNeighborNum(), table.isInvitable(), table.getVisitState(),
                        table.getMaleName(), table.getFemaleName(), table.getGroupPhotoName(), table.getHousePhotoName(), "");
                dataList.add(data);
            }
        }

        return dataList;
    }


    /**
     * Copies each HomeMomentTable row into a NeighborHomeMomentDataStruct; only the row's message
     * is passed on, not its type or content. Null or empty input gives an empty list.
     */
    static List<NeighborDataStruct.NeighborHomeMomentDataStruct> toHomeMomentDataList(List<HomeMomentTable> list){
        List<NeighborDataStruct.NeighborHomeMomentDataStruct> dataList = new ArrayList<>();

        if(list != null && list.size()>0){
            for(HomeMomentTable table : list){
                NeighborDataStruct.NeighborHomeMomentDataStruct data = new NeighborDataStruct.NeighborHomeMomentDataStruct(
                        table.getDate(), table.getCid(), table.getName(), table.getCharm(), table.getNeighborNum(), table.isInvitable(),
                        table.getVisitState(), table.getGroupPhotoName(), table.getHousePhotoName(), table.getMessage());
                dataList.add(data);
            }
        }

        return dataList;
    }


    /**
     * Reads a seq/cid pair from each element; an element that is not an object or lacks either key
     * is reported and skipped. Unlike the other parsers it does not check for a null array, so the
     * caller must pass one.
     */
    static List<NeighborDataStruct.NeighborCidData> parseCidDataList(JSONArray array) {
        List<NeighborDataStruct.NeighborCidData> list = new ArrayList<>();
        for(int i=0; i<array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);

                int seq = object.getInt("seq");
                long cid = object.getLong("cid");
                NeighborDataStruct.NeighborCidData data = new NeighborDataStruct.NeighborCidData(seq, cid);
                list.add(data);
            } catch (Exception e){
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
        return list;
    }


    /**
     * Inverse of parseCidDataList: each pair becomes an object with "cid" and "seq", so the output
     * parses back to the same pairs in the same order. A null or empty list yields an empty array.
     */
    static JSONArray cidDataListToJson(List<NeighborDataStruct.NeighborCidData> list){
        JSONArray array = new JSONArray();
        if(list != null && list.size()>0){
            for(NeighborDataStruct.NeighborCidData data : list){
                try{
                    JSONObject object = new JSONObject();
                    object.put("cid", data.mCid);
                    object.put("seq", data.mSeq);
                    array.put(object);
                }catch (Exception e){
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
        }
        return array;
    }


    /**
     * Builds NeighborTable rows from neighbor info objects; the caller's visitable flag is set on
     * every row, as is the constant 1 in the third constructor argument. A missing key or wrong
     * type in an element drops only that element.
     */
    static List<NeighborTable> parseNeighborTables(JSONArray basicInfo, boolean visitable) {
        List<NeighborTable> list = new ArrayList<>();
        if(basicInfo != null && basicInfo.length()>0){
            for(int i=0; i<basicInfo.length(); i++){
                try{
                    JSONObject infoObj = basicInfo.getJSONObject(i);
                    long cid = infoObj.getLong("cid");
                    String name = infoObj.getString("name");
                    int charm = infoObj.getInt("charm");
                    int neighborNum = infoObj.getInt("neighborNumber");
                    // Only the exact string "yes" makes a neighbor invitable; "Yes", "true" or any
                    // other text gives false, while a missing key throws and skips the element.
                    boolean invitable = TextUtils.equals(infoObj.getString("invitable"), "yes");
                    String visitState = infoObj.getString("visitState");

                    JSONObject photoObj = infoObj.getJSONObject("homeGroupPhoto");
                    String groupPhotoName = photoObj.getString("name");
                    String groupPhotoHost = photoObj.getString("host");
                    // The photo is host followed by name, e.g. host "img/" and name "a.jpg" give
                    // "img/a.jpg"; if either part is empty the value stays null rather than
                    // becoming a partial path.
                    String groupPhoto = null;
                    if(!TextUtils.isEmpty(groupPhotoName) && !TextUtils.isEmpty(groupPhotoHost)){
                        groupPhoto = groupPhotoHost + groupPhotoName;
                    }

                    JSONObject housePhotoObj = infoObj.getJSONObject("homeHousePhoto");
                    String housePhotoName = housePhotoObj.getString("name");
                    String housePhotoHost = housePhotoObj.getString("host");
                    // Same rule as the group photo: both parts must be non-empty, otherwise the
                    // value is null.
                    String housePhoto = null;
                    if(!TextUtils.isEmpty(housePhotoHost) && !TextUtils.isEmpty(housePhotoName)){
                        housePhoto = housePhotoHost + housePhotoName;
                    }

                    // Only the nicknames of the male and female entries are kept, but both entries
                    // and their "name" keys are required.
                    JSONObject personObj = infoObj.getJSONObject("person");
                    JSONObject maleName = personObj.getJSONObject("male");
                    String maleNickName = maleName.getString("name");
                    JSONObject femaleName = personObj.getJSONObject("female");
                    String femaleNickName = femaleName.getString("name");

                    // The cid is stored as its decimal string, e.g. 1024 becomes "1024", which
                    // toInfoDataList later parses back with Long.valueOf.
                    NeighborTable table = new NeighborTable(String.valueOf(cid), visitable, 1, name, charm, neighborNum, invitable,
                            visitState, maleNickName, femaleNickName, groupPhoto, housePhoto);
                    list.add(table);
                } catch (Exception e){
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
        }
        return list;
    }


    /**
     * Parses the same element layout as parseNeighborTables but straight into
     * NeighborInfoDataStruct, and also requires a "date" key, so an element without it is skipped.
     * No visitable flag is involved here.
     */
    static List<NeighborDataStruct.NeighborInfoDataStruct> parseNeighborInfoList(JSONArray basicInfo) {
        List<NeighborDataStruct.NeighborInfoDataStruct> list = new ArrayList<>();
        if(basicInfo != null && basicInfo.length()>0){
            for(int i=0; i<basicInfo.length(); i++){
                try{
                    JSONObject infoObj = basicInfo.getJSONObject(i);
                    long cid = infoObj.getLong("cid");
                    String date = infoObj.getString("date");
                    String name = infoObj.getString("name");
                    int charm = infoObj.getInt("charm");
                    int neighborNum = infoObj.getInt("neighborNumber");
                    boolean invitable = TextUtils.equals(infoObj.getString("invitable"), "yes");
                    String visitState = infoObj.getString("visitState");

                    JSONObject photoObj = infoObj.getJSONObject("homeGroupPhoto");
                    String groupPhotoName = photoObj.getString("name");
                    String groupPhotoHost = photoObj.getString("host");
                    String groupPhoto = null;
                    if(!TextUtils.isEmpty(groupPhotoName) && !TextUtils.isEmpty(groupPhotoHost)){
                        groupPhoto = groupPhotoHost + groupPhotoName;
                    }

                    JSONObject housePhotoObj = infoObj.getJSONObject("homeHousePhoto");
                    String housePhotoName = housePhotoObj.getString("name");
                    String housePhotoHost = housePhotoObj.getString("host");
                    String housePhoto = null;
                    if(!TextUtils.isEmpty(housePhotoHost) && !TextUtils.isEmpty(housePhotoName)){
                        housePhoto = housePhotoHost + housePhotoName;
                    }

                    JSONObject personObj = infoObj.getJSONObject("person");
                    JSONObject maleName = personObj.getJSONObject("male");
                    String maleNickName = maleName.getString("name");
                    JSONObject femaleName = personObj.getJSONObject("female");
                    String femaleNickName = femaleName.getString("name");

                    NeighborDataStruct.NeighborInfoDataStruct infoData = new NeighborDataStruct.NeighborInfoDataStruct(cid, name, charm, neighborNum, invitable, visitState,
                            maleNickName, femaleNickName, groupPhoto, housePhoto, date);
                    list.add(infoData);
                } catch (Exception e){
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
        }
        return list;
    }


    /**
     * Parses home moment entries; besides the shared neighbor fields each element must have
     * "date", "type", "content" and "message", and the person block the other parsers read is not
     * used. Any missing field skips that element.
     */
    static List<HomeMomentTable> parseHomeMomentTables(JSONArray basicInfo) {
        List<HomeMomentTable> list = new ArrayList<>();
        if(basicInfo != null && basicInfo.length()>0){
            for(int i=0; i<basicInfo.length(); i++){
                try{
                    JSONObject infoObj = basicInfo.getJSONObject(i);
                    String date = infoObj.getString("date");
                    String type = infoObj.getString("type");
                    String content = infoObj.getString("content");
                    long cid = infoObj.getLong("cid");
                    String name = infoObj.getString("name");
                    int charm = infoObj.getInt("charm");
                    int neighborNum = infoObj.getInt("neighborNumber");
                    boolean invitable = TextUtils.equals(infoObj.getString("invitable"), "yes");
                    String visitState = infoObj.getString("visitState");

                    JSONObject photoObj = infoObj.getJSONObject("homeGroupPhoto");
                    String groupPhotoName = photoObj.getString("name");
                    String groupPhotoHost = photoObj.getString("host");
                    String groupPhoto = null;
                    if(!TextUtils.isEmpty(groupPhotoName) && !TextUtils.isEmpty(groupPhotoHost)){
                        groupPhoto = groupPhotoHost + groupPhotoName;
                    }

                    JSONObject housePhotoObj = infoObj.getJSONObject("homeHousePhoto");
                    String housePhotoName = housePhotoObj.getString("name");
                    String housePhotoHost = housePhotoObj.getString("host");
                    String housePhoto = null;
                    if(!TextUtils.isEmpty(housePhotoHost) && !TextUtils.isEmpty(housePhotoName)){
                        housePhoto = housePhotoHost + housePhotoName;
                    }

                    String message = infoObj.getString("message");
                    HomeMomentTable table = new HomeMomentTable(date, cid, name, charm, neighborNum, invitable, visitState,
                            groupPhoto, housePhoto, type, content, message);
                    list.add(table);
                } catch (Exception e){
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
        }
        return list;
    }


    /**
     * Parses one visit payload into VisitInfoData, or returns null after reporting if a required
     * part is missing. Only cid, visitable and common.roof are optional; every other key read
     * below must exist.
     */
    static NeighborDataStruct.VisitInfoData parseVisitInfo(JSONObject obj) {
        try{
            long cid;
            // A missing cid becomes 0.
            if(obj.has("cid"))
                cid = obj.getLong("cid");
            else
                cid = 0;

            boolean visitable;
            // Visitable defaults to true when the key is absent; when present, only "yes" counts
            // as true.
            if(obj.has("visitable"))
                visitable = TextUtils.equals("yes", obj.getString("visitable"));
            else
                visitable = true;

            JSONObject commonObj = obj.getJSONObject("common");
            JSONArray house = commonObj.getJSONArray("house");
            JSONArray roof;
            // A missing roof becomes an empty array so the struct always gets a non-null roof;
            // house has no such fallback and is required.
            if(commonObj.has("roof"))
                roof = commonObj.getJSONArray("roof");
            else
                roof = new JSONArray();
            String togetherDate = commonObj.getString("togetherDate");

            JSONObject personObj = obj.getJSONObject("person");
            JSONObject maleObj = personObj.getJSONObject("male");
            String maleName = maleObj.getString("name");
            JSONArray maleFigure = maleObj.getJSONArray("figure");
            JSONObject femaleObj = personObj.getJSONObject("female");
            String femaleName = femaleObj.getString("name");
            JSONArray femaleFigure = femaleObj.getJSONArray("figure");

            JSONObject petObj = obj.getJSONObject("pet");
            int petLevel = petObj.getInt("level");
            String petSpecies = petObj.getString("species");
            JSONArray petFigure = petObj.getJSONArray("figure");
            // The house, roof and figure data are handed over as JSON arrays, not decoded here.
            NeighborDataStruct.VisitInfoData visitData = new NeighborDataStruct.VisitInfoData(cid, visitable, house, roof, togetherDate,
                    maleName, maleFigure, femaleName, femaleFigure, petLevel, petSpecies, petFigure);
            return visitData;
        } catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return null;
    }


    /**
     * Fills a NeighborDressData field by field; the cid, common.estate, and each person's name,
     * location and figure are all required. On any failure it prints the stack trace and returns
     * null, without the LogConfig.Assert call the other parsers make.
     */
    static NeighborDataStruct.NeighborDressData parseDressData(JSONObject obj) {
        try{
            NeighborDataStruct.NeighborDressData dressData = new NeighborDataStruct.NeighborDressData();
            dressData.mCid = obj.getLong("cid");

            JSONObject commonObj = obj.getJSONObject("common");
            dressData.mEstate = commonObj.getJSONArray("estate");

            JSONObject personObj = obj.getJSONObject("person");
            JSONObject maleObj = personObj.getJSONObject("male");
            dressData.mMaleName = maleObj.getString("name");
            dressData.mMaleLocation = maleObj.getString("location");
            dressData.mMaleFigure = maleObj.getJSONArray("figure");
            JSONObject femaleObj = personObj.getJSONObject("female");
            dressData.mFemaleName = femaleObj.getString("name");
            dressData.mFemaleLocation = femaleObj.getString("location");
            dressData.mFemaleFigure = femaleObj.getJSONArray("figure");

            return dressData;
        } catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Returns whether cid is in today's supported list, with the day taken from
     * PiggyDate.getDateInDay(). When the stored date differs from today, the list is emptied,
     * today is recorded and the answer is false without reading the old list; this is the only
     * place the daily reset happens.
     */
    public static boolean hasSupportedToday(long cid){
        boolean has = false;

        String dateToday = PiggyDate.getDateInDay();
        if(!TextUtils.equals(NeighborPreference.getSupportedLastDate(), dateToday)){
            NeighborPreference.setSupportedCidListInfo(new JSONArray());
            NeighborPreference.setSupportedLastDate(dateToday);
        } else {
            JSONArray list = NeighborPreference.getSupportedCidListInfo();
            if(list != null && list.length()>0){
                try{
                    for (int i=0; i<list.length(); i++){
                        // Entries are stored as decimal strings, so cid 42 matches only the entry
                        // "42".
                        if(TextUtils.equals(list.getString(i), String.valueOf(cid))){
                            has = true;
                            break;
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
        }

        return has;
    }


    /**
     * Appends cid as a string to the stored list and saves it, with no duplicate check, so calling
     * twice for 42 stores "42" twice. It never resets the day itself, so calling hasSupportedToday
     * first ensures the list belongs to today; otherwise a cid appended on a new day is wiped by
     * the next check.
     */
    public static void supportNeighborToday(long cid) {
        JSONArray list = NeighborPreference.getSupportedCidListInfo();
        try{
            list.put(String.valueOf(cid));
            NeighborPreference.setSupportedCidListInfo(list);
        } catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }


    /**
     * Removes the first entry equal to cid's decimal string from the received invite list and
     * saves the result; later duplicates stay. A null or empty list is left alone and nothing is
     * written.
     */
    public static void deleteReceivedInviteCid(long cid) {
        try{
            JSONArray receivedList = NeighborPreference.getReceivedInviteCidList();
            if(receivedList != null && receivedList.length()>0){
                for (int i=0; i<receivedList.length(); i++){
                    if(TextUtils.equals(String.valueOf(cid), receivedList.getString(i))){
                        // JSONArray.remove(int) exists on Android only from API 19, so older
                        // versions use XNJsonUtils.remove and take the array it returns in place
                        // of the old one.
                        if(Build.VERSION.SDK_INT >= 19){
                            receivedList.remove(i);
                        }else {
                            receivedList = XNJsonUtils.remove(receivedList, i);
                        }
                        // Only the first match is removed; on API 19 and later the later entries
                        // shift down one index after removal, so continuing the loop would skip
                        // the entry after it.
                        break;
                    }
                }
                // The list is saved whether or not a match was found.
                NeighborPreference.setReceivedInviteCidList(receivedList);
            }
        }catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }


}
