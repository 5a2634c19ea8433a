/*
 * Static helpers that answer questions about the current user's pet by combining PetCatService
 * level and experience with values from PetCatViewPreference. hasPet and the no-argument petIsCat
 * read global app state (the main activity, the user profile and the top activity), so that state
 * must be set up before they are called.
 */
package com.obvilor.minius.petcat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.service.petcat.PetCatService;

public class PetManager {

    public static boolean hasPet() {
        int pet_level = PetCatService.getPetCatCurLev();
        int pet_exp = PetCatService.getPetCurExp();
        String pet_name = PetCatViewPreference.getPetName(GlobalApp.gMainActivity, GlobalApp.getUserProfile().getPersonId());
        // Any sign of progress counts as having a pet: a level other than 1, nonzero experience or
        // a non-empty stored name. Level 1 with 0 experience and name "" gives false.
        if (1 != pet_level || 0 != pet_exp || !TextUtils.equals(pet_name, "")) {
            return true;
        }
        return false;
    }

    public static boolean hasKeepingPet(Context context, String person_id) {
        String status = PetCatViewPreference.getPetAdoptStatus(context, person_id);
        // Only the exact status "keeping" counts; the default "never" and any other text give
        // false.
        if (TextUtils.equals(status, "keeping")) {
            return true;
        }
        return false;
    }

    public static boolean petIsCat(Activity activity, String person_id) {
        String species = PetCatViewPreference.getPetSpecies(activity, person_id);
        if (TextUtils.equals(species, "cat")) {
            return true;
        }
        return false;
    }


    public static boolean petIsCat() {
        Activity top_activity = MyActivityManager.getInstance().getTop();
        if (top_activity != null) {
            String person_id = GlobalApp.getUserProfile().getPersonId();
            return petIsCat(top_activity, person_id);
        }
        // With no activity on top the answer defaults to cat, the same fallback that getPetSpecies
        // uses.
        return true;
    }
}
