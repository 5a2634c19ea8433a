/*
 * Static helpers keep payment order records in CurrencyTable rows keyed by orderId, using the
 * FinalDb handle from DBManager. An order is saved only once, and it is updated or given a new
 * status only if it is already stored. Orders whose status is uncertain can be listed for one pay
 * type. Every method returns false or null when the database handle is null.
 */
package com.obvilor.model.currency;

import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class CurrencyDAO {
    static public final int PAY_TYPE_ali = 1;
    static public final int PAY_TYPE_tx = 2;

    static public final int STATUS_succ = 0;
    static public final int STATUS_fail = 1;
    static public final int STATUS_uncertain = 2;

    static public final int CHECK_TIMES = 8;
    /**
     * Refuses a null row or an orderId that is already present; returns true only when a save was
     * issued.
     */
    static public boolean addCurrency(CurrencyTable currencyTable){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(null == fdb || null == currencyTable){
            return false;
        }
        CurrencyTable ct = fdb.findById(currencyTable.getOrderId(), CurrencyTable.class);
        if(null != ct){//同一订单已插入
            return false;
        }

        fdb.save(currencyTable);
        return true;
    }

    /**
     * Replaces the stored row with the given one. Returns false, and inserts nothing, when no row
     * has this orderId yet.
     */
    static public boolean updateCurrency(CurrencyTable currencyTable){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(null == fdb || null == currencyTable){
            return false;
        }
        CurrencyTable ct = fdb.findById(currencyTable.getOrderId(), CurrencyTable.class);
        if(null == ct){
            return false;
        }

        fdb.update(currencyTable);
        return true;
    }


    /**
     * Changes only the status of the order found by orderId; returns false for a null or unknown
     * orderId.
     */
    static public boolean setCurrencyStatus(String orderId, int status){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(null == fdb || null == orderId){
            return false;
        }
        CurrencyTable ct = fdb.findById(orderId, CurrencyTable.class);
        if(null == ct){
            return false;
        }

        ct.setStatus(status);
        fdb.update(ct);
        return true;
    }



    /**
     * Lists orders still at STATUS_uncertain for one payType; e.g. PAY_TYPE_ali gives the clause
     * status='2' AND payType='1'.
     */
    static public List<CurrencyTable> selectUncertainOrder(int payType){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(null == fdb){
            return null;
        }

        String where = "status='" + STATUS_uncertain + "' AND payType='" + payType + "'" ;
        return fdb.findAllByWhere(CurrencyTable.class, where);
    }

}
