/*
 * Screen where the user picks a cat or a dog to adopt. Either button opens a consider dialog whose
 * confirm callback is an AdoptDismissRunnable; showNameDialog gives the name dialog a
 * PetNameRunnable, and adoptPet sends a species-change request through ServiceDispatcher tagged
 * with the handler's string key. PetAdoptHandler routes the reply to onAdoptResult, which stores
 * species, name and status and shows the success dialog, and routes a
 * PetReceivedMatchModifySpecies event to onMatchAdoptResult, which closes every dialog and
 * finishes. The handler is registered in onCreate and unregistered in onDestroy.
 */
package com.obvilor.minius.petadopt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.cocos2dx.pet.Pet;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.petcat.PetCatViewPreference;
import com.obvilor.minius.petcat.PetManager;
import com.obvilor.service.Transaction;
import com.obvilor.service.petcat.PetCatService;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

public class PetAdoptActivity extends MyBaseActivity implements View.OnClickListener{
	//UI
	private ImageView backBtn = null;
	/**
	 * Guide image; initViews sets the change graphic when a pet already exists and the adopt
	 * graphic otherwise.
	 */
	private ImageView guideIv = null;
	private TextView adoptTipsTv = null;
	private ImageView preCatIv = null;
	private ImageView preDogIv = null;
	private TextView adoptCatBtn = null;
	private TextView adoptDogBtn = null;

	//Tools
	private Handler eventHandler = null;

	/**
	 * Dialogs are kept in fields so the result callbacks can dismiss them; each stays null until
	 * first shown and is replaced on every later show.
	 */
	PetAdoptConsiderDialog considerDialog = null;
	PetAdoptNameDialog nameDialog = null;
	PetAdoptSuccDialog succDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pet_adopt_activity);

		// Must run before any adoptPet call, since that request is tagged with
		// eventHandler.toString().
		registerHandlers();
		initViews();
	}

	@Override
	public void onBackPressed() {
		this.finish();
		// Called right after finish(), this replaces the default exit animation with a fade.
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onDestroy() {
		UserGuide.backFromPetHouse();
		// Unregisters under the same toString() key and PetCatService event name used in
		// registerHandlers, mirroring that registration.
		PresenterDispatcher.getInstance().unRegisterRespondHandler(eventHandler.toString());
		PresenterDispatcher.getInstance().unFollowEvent(PetCatService.class.getCanonicalName(), eventHandler);
		super.onDestroy();
	}
	private void initViews() {
		backBtn = (ImageView) findViewById(R.id.pet_adopt_back_btn);
		backBtn.setOnClickListener(this);

		guideIv = (ImageView) findViewById(R.id.pet_adopt_guide_iv);
		adoptTipsTv = (TextView) findViewById(R.id.pet_adopt_adopt_tips);
		preCatIv = (ImageView) findViewById(R.id.pet_adopt_pre_cat_iv);
		preDogIv = (ImageView) findViewById(R.id.pet_adopt_pre_dog_iv);
		adoptCatBtn = (TextView) findViewById(R.id.pet_adopt_adopt_cat_btn);
		adoptCatBtn.setOnClickListener(this);
		adoptDogBtn = (TextView) findViewById(R.id.pet_adopt_adopt_dog_btn);
		adoptDogBtn.setOnClickListener(this);
		
		// The tip is built from three literal pieces so their lengths locate the middle one: the
		// first piece has 10 characters and the second 5, so the size and bold spans cover
		// characters 10 to 15.
		Spannable adoptTips = new SpannableString("小喵小汪二选一，机会" + "只有一次!" + "\n一定要和爱人商量好哦~");

		// AbsoluteSizeSpan(int) takes pixels, so 22 dp is converted with dip2px first.
		adoptTips.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(this, 22)), "小喵小汪二选一，机会".length(), "小喵小汪二选一，机会".length() + "只有一次!".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		adoptTips.setSpan(new StyleSpan(Typeface.BOLD), "小喵小汪二选一，机会".length(), "小喵小汪二选一，机会".length() + "只有一次!".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		adoptTipsTv.setText(adoptTips);

		// Only the guide image and cat button text differ between the two branches; each branch
		// uploads its own statistics event recording which view was opened.
		if(PetManager.hasPet()) {
			guideIv.setImageResource(R.drawable.pet_adopt_change_guide);
			adoptCatBtn.setText("继续养喵");
			adoptDogBtn.setText("领养小汪");
			UmengStatistics.getInstance().uploadPetEvent(this, UmengStatistics.PetEvent.PET_EVENT_toOldAdoptView);
		}
		else {
			guideIv.setImageResource(R.drawable.pet_adopt_adopt_guide);
			adoptCatBtn.setText("领养小喵");
			adoptDogBtn.setText("领养小汪");
			UmengStatistics.getInstance().uploadPetEvent(this, UmengStatistics.PetEvent.PET_EVENT_toNewAdoptView);
		}
	}
	
	private void registerHandlers() {
		eventHandler = new PetAdoptHandler(this);
		PresenterDispatcher.getInstance().registerRespondHandler(eventHandler.toString(), eventHandler);
		PresenterDispatcher.getInstance().followEvent(PetCatService.class.getCanonicalName(), eventHandler);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back, cat and dog buttons use this activity as click listener, so other ids
		// never arrive here.
		switch(v.getId()) {
		case R.id.pet_adopt_back_btn:
			onBackPressed();
			break;
		case R.id.pet_adopt_adopt_cat_btn:
			showConsiderDialog(true);
			break;
		case R.id.pet_adopt_adopt_dog_btn:
			showConsiderDialog(false);
			break;
		default:
			break;
		}
	}

	private void showConsiderDialog(boolean isCat) {
		// A new dialog is built on every click and replaces the field, so only the latest consider
		// dialog can be dismissed later.
		considerDialog = new PetAdoptConsiderDialog(this, PetManager.hasPet(), isCat);
		// The isCat choice is handed to AdoptDismissRunnable so the species carries into the next
		// step.
		considerDialog.setConformCallback(new AdoptDismissRunnable(this, isCat));
		considerDialog.show();
	}
	
	/**
	 * Package-visible, so other classes in this package can call it; like the consider dialog,
	 * each call replaces nameDialog.
	 */
	final void showNameDialog(boolean isCat) {
		nameDialog = new PetAdoptNameDialog(this, isCat);
		nameDialog.setConformCallback(new PetNameRunnable(this, isCat));
		nameDialog.show();
	}

	final void adoptPet(boolean isCat, String petName) {
		// The progress HUD stays up until onAdoptResult dismisses it, which it does before
		// checking any outcome.
		CustomProgressHUDManager.getInstance().show(this, "领养中...", 15);
		PetCatService.PetModifySpecies adoptPet = new PetCatService.PetModifySpecies();
		// Species is sent as the literal "cat" or "dog"; onAdoptResult tells them apart by
		// comparing with "cat".
		if(isCat) {
			adoptPet.mReq_species = "cat";
		}
		else {
			adoptPet.mReq_species = "dog";
		}
		adoptPet.mReq_name = petName;
		// Tagged with eventHandler.toString(), the key the response handler was registered under
		// in registerHandlers.
		ServiceDispatcher.getInstance().userRequestTransaction(adoptPet.toJSONObject(eventHandler.toString()));
	}
	
	/**
	 * Called by PetAdoptHandler with a PetModifySpecies reply.
	 */
	void onAdoptResult(PetCatService.PetModifySpecies adoptPet) {
		CustomProgressHUDManager.getInstance().dismiss();
		// Transport status and server result are checked separately: a non-success status gives
		// the network-failure toast, while a success status with a false result gives the plain
		// failure toast.
		if(Transaction.Status.SUCCESS == adoptPet.mStatus) {
			if(adoptPet.mResult) {
				if(TextUtils.equals(adoptPet.mReq_species, "cat")) {
					UmengStatistics.getInstance().uploadPetEvent(this, UmengStatistics.PetEvent.PET_EVENT_catAdoptSucc);
				}
				else {
					UmengStatistics.getInstance().uploadPetEvent(this, UmengStatistics.PetEvent.PET_EVENT_dogAdoptSucc);
				}

				// Species, name and the "keeping" status are saved per person id, then the same
				// species and status are set on Pet.
				PetCatViewPreference.setPetSpecies(this, GlobalApp.getUserProfile().getPersonId(), adoptPet.mReq_species);
				PetCatViewPreference.setPetName(this, GlobalApp.getUserProfile().getPersonId(), adoptPet.mReq_name);
				PetCatViewPreference.setPetAdoptStatus(this, GlobalApp.getUserProfile().getPersonId(), "keeping");

				Pet.petSetSpecies(adoptPet.mReq_species);
				Pet.petSetAdoptStatus("keeping");
				
				// nameDialog stays null until showNameDialog runs, hence the check.
				if(null != nameDialog) {
					nameDialog.dismiss();
				}
				succDialog = new PetAdoptSuccDialog(this, adoptPet.mReq_name, TextUtils.equals(adoptPet.mReq_species, "cat"));
				// The success dialog's confirm button runs a DismissAndFinishRunnable built with
				// this activity.
				succDialog.setConformCallback(new DismissAndFinishRunnable(this));
				succDialog.show();
			}
			else {
				CustomToast.getInstance(this).show("领养失败", CustomToast.ToastType.FAIL);
			}
		}
		else {
			CustomToast.getInstance(this).show("领养失败，请检查网络", CustomToast.ToastType.FAIL);
		}
	}

	/**
	 * Handles the followed PetCatService match event: each dialog ever created is dismissed, null
	 * ones are skipped, and the activity finishes.
	 */
	void onMatchAdoptResult(PetCatService.PetReceivedMatchModifySpecies petReceivedMatchModifySpecies) {
		if(null != considerDialog) {
			considerDialog.dismiss();
		}
		if(null != nameDialog) {
			nameDialog.dismiss();
		}
		if(null != succDialog) {
			succDialog.dismiss();
		}
		this.finish();
	}
}
