/*
 * Shared vocabulary for the action feature. It holds the JSON key names, the operation codes for
 * the action messages, and enums that map each constant to its wire text. Every enum stores its
 * text, returns it from toString, and offers findFirstByValue. That method does a linear,
 * case-sensitive equals search and returns the first match or null.
 */
package com.obvilor.service.action;

public class ActionProtocol {
    /**
     * Single source of the key names, so ActionRequest and ActionMessage always send and read the
     * same field names.
     */
    static class ActionKeys{
        final static String dateKey = "date";
        final static String actionCodeKey = "actionCode";
        final static String furnitureTagKey = "furnitureTag";
        final static String furniturePointKey = "furniturePoint";
    }

    /**
     * ActionProtocolImpl.buildActionMessage writes these fields under "operCode" and the four keys
     * below.
     */
    static class ActionRequest {
        final static String dateKey = ActionKeys.dateKey;
        final static String actionCodeKey = ActionKeys.actionCodeKey;
        final static String furnitureTagKey = ActionKeys.furnitureTagKey;
        final static String furniturePointKey = ActionKeys.furniturePointKey;

        /**
         * Holds the "operCode" value; it is set from the text of a SingleActionOperType or
         * DoubleActionType.
         */
        public String mRequest_code;
        public String mActionCode;
        public String mDate;
        public String mFurnitureTag;
        public String mFurniturePoint;
    }

    static class ActionMessage{
        //获取全部动作
        final static String getAllActionOp = "getAllAction";
        //注意大小写
        final static String returnAllActionsOp = "returnAllActions";
        /**
         * ActionListCallback reads the returned action array from this key.
         */
        final static String listKey = "list";
        final static String actionCodeKey = ActionKeys.actionCodeKey;
        final static String dateKey = ActionKeys.dateKey;
        final static String idKey = "id";
        final static String typeKey = "type";
        final static String furnitureTagKey = ActionKeys.furnitureTagKey;
        final static String furniturePointKey = ActionKeys.furniturePointKey;
        //单人动作
        final static String singleActionStartOp = "singleActionStart";
        final static String singleActionEndOp = "singleActionEnd";
        //双人动作
        final static String doubleActionRequestOp = "doubleActionRequest";
        final static String doubleActionAcceptedOp = "doubleActionAccepted";
        final static String doubleActionRefusedOp = "doubleActionRefused";
    }

    //  Pose
    enum PoseAction{
        STAND("stand"),
        ANGRY("angry"),
        SORRY("sorry"),
        DOG("dog"),
        SAD("sad"),
        SIT_EAT("siteat"),
        SIT_READ("sitread"),
        SLEEP("sleep"),
        CAT("cat"),
        WASHBOARD("washboard"),
        SHAKE_LEG_SIT("shakeLegSit"),
        SHOWER("shower"),
        WORK("work"),
        ENTERTAINMENT("entertainment");

        private String text;
        PoseAction(String txt) {
            this.text = txt;
        }

        private String getText() {
            return this.text;
        }

        @Override
        public String toString() {
            return getText();
        }

        /**
         * A null input returns null without a search. For example, "siteat" maps to SIT_EAT, while
         * "sitEat" returns null because the match is case-sensitive.
         */
        public static PoseAction findFirstByValue(String val) {
            if(val != null) {
                PoseAction[] values = PoseAction.values();
                for (int i = 0; i < values.length; i++) {
                    if (values[i].getText().equals(val)) {
                        return values[i];
                    }
                }

                return null;
            } else {
                return null;
            }
        }
    }

    //  SingleAction
    enum SingleActionOperType{
        START_SINGLE_ACTION ("startSingleAction"),
        STOP_SINGLE_ACTION ("stopSingleAction"),
        RETURN_START_ACTION ("returnStartSingleAction"),
        RETURN_END_SINGLE_ACTION ("returnEndSingleAction");

        private String text;
        SingleActionOperType(String txt) {
            this.text = txt;
        }

        public String getText() {
            return this.text;
        }

        @Override
        public String toString() {
            return getText();
        }

        /**
         * There is no null check, but getText().equals(null) is false for every constant, so a
         * null input also yields null.
         */
        public static SingleActionOperType findFirstByValue(String val) {
            SingleActionOperType[] values = SingleActionOperType.values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].getText().equals(val)) {
                    return values[i];
                }
            }
            return null;
        }
    }

    //  DoubleAction 请求
    enum DoubleActionType {
        /**
         * Covers a local user sending, accepting or refusing a double action, plus the two replies
         * from the partner.
         */
        SEND_DOUBLE_ACTION ("sendDoubleAction"),

        ACCEPT_DOUBLE_ACTION ("acceptDoubleAction"),
        REFUSE_DOUBLE_ACTION ("refuseDoubleAction"),

        /**
         * These texts match ActionMessage.doubleActionAcceptedOp and doubleActionRefusedOp
         * exactly, so the same string is both an operation code and an enum value.
         */
        MATCH_ACCEPT_DOUBLE_ACTION ("doubleActionAccepted"),
        MATCH_REFUSE_DOUBLE_ACTION ("doubleActionRefused");

        private String text;
        DoubleActionType(String txt) {
            this.text = txt;
        }

        public String getText() {
            return this.text;
        }

        @Override
        public String toString() {
            return getText();
        }

        public static DoubleActionType findFirstByValue(String val) {
            DoubleActionType[] values = DoubleActionType.values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].getText().equals(val)) {
                    return values[i];
                }
            }
            return null;
        }
    }

    //  ActionType, 双人点也是ActionType的一种!
    enum ActionType{
        /**
         * The texts are the action codes carried in ActionRequest.mActionCode. Single and double
         * actions share this one lookup.
         */
        MISS("miss"),
        KISS ("kiss"),
        HUG ("hug"),
        TOUCH ("touch"),
        HURT ("hurt"),
        WAKEUP ("wakeup"),
        BAD ("bad"),
        HAPPY ("happy"),
        SICK ("sick"),

        //  双人动作
        HAND_IN_HAND ("handInHand"),
        SHAMELESS ("shameless"),
        STAND_HUG ("standHug");

        private String text;
        ActionType(String txt) {
            this.text = txt;
        }

        public String getText() {
            return this.text;
        }

        @Override
        public String toString() {
            return getText();
        }

        public static ActionType findFirstByValue(String val) {
            if(val != null) {
                ActionType[] values = ActionType.values();
                for (int i = 0; i < values.length; i++) {
                    if (values[i].getText().equals(val)) {
                        return values[i];
                    }
                }
                return null;
            } else {
                return null;
            }
        }
    }

    //  对方的动作
    enum MatchActionType {
        /**
         * Partner-side counterparts of the local start and stop single-action operations.
         */
        MATCH_START_SINGLE_ACTION ("matchStartSingleAction"),
        MATCH_STOP_SINGLE_ACTION ("matchStopSingleAction");

        private String text;
        MatchActionType(String txt) {
            this.text = txt;
        }

        public String getText() {
            return this.text;
        }

        @Override
        public String toString() {
            return getText();
        }

        public static MatchActionType findFirstByValue(String val) {
            MatchActionType[] values = MatchActionType.values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].getText().equals(val)) {
                    return values[i];
                }
            }
            return null;
        }
    }
}
