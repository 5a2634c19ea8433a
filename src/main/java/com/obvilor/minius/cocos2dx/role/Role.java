/*
 * Builds requests from the Android side to the Cocos2d-x scene that set the two figures, "me" and
 * "spouse", including their dress, status, actions, menus and scene location, plus the estate,
 * house and roof contents. Each sending method follows the same path: fill a RoleProtocol request
 * with a seqId from Android2CocosMsgManager.getSendMsgSeqId(), a level and MODULE_person, then
 * pass its JSON form to the manager's sendMsg. Inputs in server form are first converted to Cocos
 * form by the controller and utility helpers. drawEffectPicture alone also registers a callback
 * keyed by the request's seqId. The class keeps no state of its own; user and activity data come
 * from GlobalApp.
 */
package com.obvilor.minius.cocos2dx.role;

import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cloakroom.CloakViewController;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.estate.EstateViewController;
import com.obvilor.minius.cocos2dx.housedress.HouseDressUtils;
import com.obvilor.minius.person.sweetness.action.ActionViewManager;
import com.obvilor.minius.person.sweetness.action.SweetnessActionType;
import com.obvilor.service.estate.EstateFileManager;
import com.obvilor.utils.xnviewpreferenceutils.XNViewPreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Role {

    /**
     * Set Figure Path
     */
    public static void setFigureResourceDir(String resourcePath) {
        // A null path sends nothing, while any other string, empty included, is sent as given.
        // This request, setRoleDress and setSpousePosition use LEVEL_MANAGER; the other requests
        // in this class use LEVEL_SCENE.
        if(resourcePath != null) {
            RoleProtocol.SetFigureResourceDirRequest mRoleSetFigureReq = new RoleProtocol.SetFigureResourceDirRequest();
            mRoleSetFigureReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            mRoleSetFigureReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_MANAGER;
            mRoleSetFigureReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
            mRoleSetFigureReq.mRequest_figureSourceDir = resourcePath;

            Android2CocosMsgManager.getInstance().sendMsg(mRoleSetFigureReq.toJSONObject());
        }
    }

    /**
     * Set Role Dress
     * @param roleDressArr
     */
    public static void setRoleDress(JSONArray roleDressArr, boolean isMe) {
        // The server-form dress array is converted for Cocos first, and when the conversion yields
        // null no request is sent at all.
        JSONArray cocArr = CloakViewController.convertFigureJsonArrToCocos(roleDressArr);
        if(cocArr != null) {
            RoleProtocol.DressFigureRequest mAndroidDressFigureReq = new RoleProtocol.DressFigureRequest();
            mAndroidDressFigureReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            mAndroidDressFigureReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_MANAGER;
            mAndroidDressFigureReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
            // isMe chooses the figure through the literal who value: true targets "me", false
            // targets "spouse". Every method here that takes isMe and sets who uses the same
            // mapping.
            if(isMe) {
                mAndroidDressFigureReq.mRequest_who = "me";
            } else {
                mAndroidDressFigureReq.mRequest_who = "spouse";
            }
            mAndroidDressFigureReq.mRequest_figure = cocArr;

            Android2CocosMsgManager.getInstance().sendMsg(mAndroidDressFigureReq.toJSONObject());
        }
    }

    /**
     * Set Spouse Position
     * @param location
     */
    public static void setSpousePosition(String location) {
        if(location != null) {
            // Unknown locations fall back to the house scene
            String cocLocation = "house";
            // The three known names map to themselves, so the switch only filters: "roof" is sent
            // as "roof", while a value such as "garden" is sent as the default.
            switch (location) {
                case "house":
                    cocLocation = "house";
                    break;

                case "roof":
                    cocLocation = "roof";
                    break;

                case "seasideTown":
                    cocLocation = "seasideTown";
                    break;

                default:
                    break;
            }
            RoleProtocol.UpdateSpouseSceneRequest mRoleSetPositionReq = new RoleProtocol.UpdateSpouseSceneRequest();
            mRoleSetPositionReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            mRoleSetPositionReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_MANAGER;
            mRoleSetPositionReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
            mRoleSetPositionReq.mRequest_scene = cocLocation;

            Android2CocosMsgManager.getInstance().sendMsg(mRoleSetPositionReq.toJSONObject());
        }
    }

    /**
     * Set Spouse Message
     * @param message
     */
    public static void setSpouseMessage(String message, boolean isCocMsg) {
        // A null message sends nothing. isCocMsg is forwarded unchanged as the second argument of
        // sendMsg, while most requests here use the one-argument form.
        if(message != null) {
            RoleProtocol.SetSpouseMessageRequest mRoleSetMsgReq = new RoleProtocol.SetSpouseMessageRequest();
            mRoleSetMsgReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            mRoleSetMsgReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            mRoleSetMsgReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
            mRoleSetMsgReq.mRequest_msg = message;

            Android2CocosMsgManager.getInstance().sendMsg(mRoleSetMsgReq.toJSONObject(), isCocMsg);
        }
    }

    /**
     * Perform Action
     */
    public static void performAction(boolean isMe, String actionType) {
        // A null actionType sends nothing. The string reaches Cocos as given, with no mapping and
        // no check against a list of known actions.
        if(actionType != null) {
            RoleProtocol.PerformActionRequest mRoleActionReq = new RoleProtocol.PerformActionRequest();
            mRoleActionReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            mRoleActionReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            mRoleActionReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
            if(isMe) {
                mRoleActionReq.mRequest_who = "me";
            } else {
                mRoleActionReq.mRequest_who = "spouse";
            }
            mRoleActionReq.mRequest_actionType = actionType;

            Android2CocosMsgManager.getInstance().sendMsg(mRoleActionReq.toJSONObject());
        }
    }

    /**
     * Perform Chat Action
     * @param actionType
     */
    public static void performChatAction(boolean isMe, String actionType) {
        if(actionType != null) {
            RoleProtocol.ChatActionRequest mRolePermChatActionReq = new RoleProtocol.ChatActionRequest();
            mRolePermChatActionReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            mRolePermChatActionReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            mRolePermChatActionReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
            if(isMe) {
                mRolePermChatActionReq.mRequest_who = "me";
            } else {
                mRolePermChatActionReq.mRequest_who = "spouse";
            }
            mRolePermChatActionReq.mRequest_actionType = actionType;

            // Unlike performAction, this uses the two-argument sendMsg with true, the same form
            // that sendMenuList uses.
            Android2CocosMsgManager.getInstance().sendMsg(mRolePermChatActionReq.toJSONObject(), true);
        }
    }

    /**
     * Set Role Status
     * @param status
     */
    public static void setRoleStatus(boolean isMe, String status, String location, String actionPointIndex) {
        // Only status is required. location and actionPointIndex go out as the tag and point
        // fields even when they are null or empty.
        if(status != null) {
            RoleProtocol.SetPersonStatusRequest mRoleSetStatusReq = new RoleProtocol.SetPersonStatusRequest();
            mRoleSetStatusReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            mRoleSetStatusReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            mRoleSetStatusReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
            mRoleSetStatusReq.mRequest_status = status;
            if(isMe) {
                mRoleSetStatusReq.mRequest_who = "me";
            } else {
                mRoleSetStatusReq.mRequest_who = "spouse";
            }
            mRoleSetStatusReq.mRequest_tag = location;
            mRoleSetStatusReq.mRequest_point = actionPointIndex;

            Android2CocosMsgManager.getInstance().sendMsg(mRoleSetStatusReq.toJSONObject());
        }
    }

    /**
     * Open Expand Menu
     */
    public static void openExpandMenu(boolean isMe) {
        // No input is checked, so this request always goes out and differs only in its who value.
        RoleProtocol.ExpandPersonMenuRequest mRoleOpenExpandReq = new RoleProtocol.ExpandPersonMenuRequest();
        mRoleOpenExpandReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        mRoleOpenExpandReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
        mRoleOpenExpandReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
        if(isMe) {
            mRoleOpenExpandReq.mRequest_who = "me";
        } else {
            mRoleOpenExpandReq.mRequest_who = "spouse";
        }

        Android2CocosMsgManager.getInstance().sendMsg(mRoleOpenExpandReq.toJSONObject());
    }

    /**
     * Set Role User Name
     * @param userName
     */
    public static void setRoleUserName(boolean isMe, String userName) {
        RoleProtocol.SetUserNameRequest mRoleSetUserNameReq = new RoleProtocol.SetUserNameRequest();
        mRoleSetUserNameReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        mRoleSetUserNameReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
        mRoleSetUserNameReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
        // userName is not null-checked, so a null name is placed into the request as it is.
        mRoleSetUserNameReq.mRequest_userName = userName;
        if(isMe) {
            mRoleSetUserNameReq.mRequest_who = "me";
        } else {
            mRoleSetUserNameReq.mRequest_who = "spouse";
        }

        Android2CocosMsgManager.getInstance().sendMsg(mRoleSetUserNameReq.toJSONObject());
    }

    /**
     * Set Spouse Is Never Login
     * @param isNeverLogin
     */
    public static void setSpouseIsNeverLogin(boolean isNeverLogin) {
        RoleProtocol.SetSpouseLoginInfoRequest mRoleSetIsNeverLoginReq = new RoleProtocol.SetSpouseLoginInfoRequest();
        mRoleSetIsNeverLoginReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        mRoleSetIsNeverLoginReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
        mRoleSetIsNeverLoginReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
        // The flag is sent as the text "true" or "false", not as a JSON boolean.
        if(isNeverLogin) {
            mRoleSetIsNeverLoginReq.mRequest_isNeverLogin = "true";
        } else {
            mRoleSetIsNeverLoginReq.mRequest_isNeverLogin = "false";
        }

        Android2CocosMsgManager.getInstance().sendMsg(mRoleSetIsNeverLoginReq.toJSONObject());
    }

    /**
     * Draw Effect Picture
     * @param drawType
     */
    public static void drawEffectPicture(String drawType) {
        // The role picture path is the default. Only a drawType equal to "estate" switches to the
        // estate path, so "lovers", null or any other value produces the role picture path, and
        // drawType itself is still sent as given.
        String picturePath = EstateFileManager.getRoleEffectPicturePath() + File.separator + EstateFileManager.getRoleEffectPictureName();
        if(TextUtils.equals(drawType, "estate")) {
            picturePath = EstateFileManager.getEstateEffectPicturePath() + File.separator + EstateFileManager.getEstateEffectPictureName();
        }

        RoleProtocol.DrawEffectPictureRequest mDrawPictureReq = new RoleProtocol.DrawEffectPictureRequest();
        mDrawPictureReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        mDrawPictureReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
        mDrawPictureReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
        mDrawPictureReq.mReq_path = picturePath;
        mDrawPictureReq.mReq_type = drawType;

        // The callback is registered under this request's seqId before sendMsg is called, so it is
        // already in place when a reply with that seqId is handled. It is built with drawType.
        Android2CocosMsgManager.getInstance().putA2CMsgCallback(mDrawPictureReq.mRequest_seqId, new RoleEffectPictureCallback(drawType));
        Android2CocosMsgManager.getInstance().sendMsg(mDrawPictureReq.toJSONObject());
    }

    /**
     * Set Estate Msg
     * @param items
     */
    public static void setEstate(String items) {
        try {
            // items must be a JSON array string. A malformed string makes the JSONArray
            // constructor throw; this exception, or one from the conversion, lands in the catch,
            // which prints the trace and calls LogConfig.Assert(false) without sending anything.
            JSONArray mItemsArr = EstateViewController.convertSerArrToCocArr(new JSONArray(items));

            RoleProtocol.SetEstateRequest mSetEstateReq = new RoleProtocol.SetEstateRequest();
            mSetEstateReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            mSetEstateReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            mSetEstateReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
            mSetEstateReq.mReq_items = mItemsArr;

            Android2CocosMsgManager.getInstance().sendMsg(mSetEstateReq.toJSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Set House Msg
     * @param items
     */
    public static void setHouse(String items) {
        try {
            // Follows the same flow as setEstate, but the conversion uses the house dress helper
            // and the result goes into the house array field.
            JSONArray mItemsArr = HouseDressUtils.convertHouseDressSerToCoc(new JSONArray(items));

            RoleProtocol.SetHouseObjectRequest mSetHouseReq = new RoleProtocol.SetHouseObjectRequest();
            mSetHouseReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            mSetHouseReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            mSetHouseReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
            mSetHouseReq.mReq_houseArr = mItemsArr;

            Android2CocosMsgManager.getInstance().sendMsg(mSetHouseReq.toJSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Set Roof Msg
     * @param items
     */
    public static void setRoof(String items) {
        try {
            // Uses the same house dress conversion as setHouse; only the request type and its roof
            // array field differ.
            JSONArray mItemsArr = HouseDressUtils.convertHouseDressSerToCoc(new JSONArray(items));

            RoleProtocol.SetRoofObjectRequest mSetHouseReq = new RoleProtocol.SetRoofObjectRequest();
            mSetHouseReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            mSetHouseReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            mSetHouseReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
            mSetHouseReq.mReq_roofArr = mItemsArr;

            Android2CocosMsgManager.getInstance().sendMsg(mSetHouseReq.toJSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Check If Need Upload Effect Picture
     */
    public static void checkIfNeedUploadEffectPicture() {
        // The flag is read from the per-user preferences for the current person id and defaults to
        // false, so a user with no stored value gets both pictures requested.
        boolean isEstateEffectPictureMade = XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId())
                .getBoolean("ESTATE_EFFECT_PICTURE_HAS_MADE", false);
        if(!isEstateEffectPictureMade) {
            // These are two separate requests, each with its own seqId and callback: the role
            // picture is requested first, then the estate picture.
            Role.drawEffectPicture("lovers");
            Role.drawEffectPicture("estate");
        }
    }

    /**
     * Set Role Menu
     */
    public static void setRoleMenu() {
        // Without a main activity nothing is sent, since both action lists are loaded with it.
        if(GlobalApp.gMainActivity != null) {
            List<SweetnessActionType> mGirlTypeList = ActionViewManager.getGirlActions(GlobalApp.gMainActivity);
            List<SweetnessActionType> mBoyTypeList = ActionViewManager.getBoyActions(GlobalApp.gMainActivity);
            // Each list is built with its gender flag, so gender-only entries are filtered out
            // before the lists are assigned to a figure.
            List<Object> mGirlMenuList = buildMenuNames(mGirlTypeList, false);
            List<Object> mBoyMenuList = buildMenuNames(mBoyTypeList, true);

            //Determinate Me And Spouse By Gender
            if(GlobalApp.getUserProfile().isMale()) {
                if(mBoyMenuList != null && mBoyMenuList.size() > 0) {
                    sendMenuList(mBoyMenuList, true);
                }
                if(mGirlMenuList != null && mGirlMenuList.size() > 0) {
                    sendMenuList(mGirlMenuList, false);
                }
            } else {
                if(mBoyMenuList != null && mBoyMenuList.size() > 0) {
                    sendMenuList(mBoyMenuList, false);
                }
                if(mGirlMenuList != null && mGirlMenuList.size() > 0) {
                    sendMenuList(mGirlMenuList, true);
                }
            }
        }
    }

    /**
     * Send Menu List
     * @param menuList
     */
    private static void sendMenuList(List<Object> menuList, boolean isMe) {
        if(menuList != null) {
            List<String> menuStrGirlList = new ArrayList<String>();
            // Each entry is replaced by its string form; buildMenuNames adds only strings, so the
            // names themselves do not change.
            for (Object o : menuList) {
                menuStrGirlList.add(o.toString());
            }

            // isMe picks the request type instead of setting a who field: SetMeMenuRequest for me,
            // SetSpouseMenuRequest for spouse. Both go through the two-argument sendMsg with true.
            if(isMe) {
                RoleProtocol.SetMeMenuRequest mRoleMeSetMenuReq = new RoleProtocol.SetMeMenuRequest();
                mRoleMeSetMenuReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
                mRoleMeSetMenuReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
                mRoleMeSetMenuReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
                mRoleMeSetMenuReq.mRequest_menuList = menuStrGirlList;
                Android2CocosMsgManager.getInstance().sendMsg(mRoleMeSetMenuReq.toJSONObject(), true);
            } else {
                RoleProtocol.SetSpouseMenuRequest mRoleSpouseSetMenuReq = new RoleProtocol.SetSpouseMenuRequest();
                mRoleSpouseSetMenuReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
                mRoleSpouseSetMenuReq.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
                mRoleSpouseSetMenuReq.mRequest_module = CommonProtocol.ModuleEnum.MODULE_person;
                mRoleSpouseSetMenuReq.mRequest_menuList = menuStrGirlList;
                Android2CocosMsgManager.getInstance().sendMsg(mRoleSpouseSetMenuReq.toJSONObject(), true);
            }
        }
    }

    /**
     * Build Menu Name List
     */
    private static List<Object> buildMenuNames(List<SweetnessActionType> actionTypeList, boolean isBoy) {
        // Maps each action type, in list order, to the name sent to Cocos. A null list yields an
        // empty list, never null, and duplicate types give duplicate names.
        List<Object> menuList = new ArrayList<Object>();
        if(actionTypeList != null) {
            for (SweetnessActionType action : actionTypeList) {
                switch (action) {
                    case HAPPY:
                        menuList.add("happy");
                        break;

                    case SICK:
                        menuList.add("sick");
                        break;

                    case MISSING:
                        menuList.add("miss");
                        break;

                    case EMBRACE:
                        menuList.add("hug");
                        break;

                    case KISS:
                        menuList.add("kiss");
                        break;

                    case HANDS:
                        menuList.add("handInHand");
                        break;

                    case SORRY:
                        menuList.add("sorry");
                        break;

                    case NAUGHTY:
                        menuList.add("shameless");
                        break;

                    case HUG:
                        menuList.add("standHug");
                        break;

                    case TOUCH:
                        menuList.add("touch");
                        break;

                    case SAD:
                        menuList.add("sad");
                        break;

                    case BAD:
                        menuList.add("bad");
                        break;

                    case ANGRY:
                        menuList.add("angry");
                        break;

                    // BARK and HIT count only for the boy list and MEOW only for the girl list.
                    // For example, [HAPPY, MEOW, BARK, HIT] gives ["happy", "dog", "hurt"] for a
                    // boy and ["happy", "cat"] for a girl. Constants with no case here add
                    // nothing.
                    case BARK:
                        if(isBoy) {
                            menuList.add("dog");
                        }
                        break;

                    case MEOW:
                        if(!isBoy) {
                            menuList.add("cat");
                        }
                        break;

                    case HIT:
                        if(isBoy) {
                            menuList.add("hurt");
                        }
                        break;

                    case WASHBOARD:
                        menuList.add("washboard");
                        break;
                }
            }
        }
        return menuList;
    }

    /**
     * Convert Location To Cocos Location
     * @param serLocation
     */
    public static String convertSerLocationToCoc(String serLocation) {
        // Unlike setSpousePosition, an unknown name is returned unchanged instead of becoming
        // "house", and null returns null. The three known names map to themselves.
        String cocLocation = serLocation;
        if(serLocation != null) {
            switch (serLocation) {
                case "house":
                    cocLocation = "house";
                    break;

                case "roof":
                    cocLocation = "roof";
                    break;

                case "seasideTown":
                    cocLocation = "seasideTown";
                    break;
            }
        }
        return cocLocation;
    }
}
