/*
 * Holds the register screen's views and validation state, wires every listener, and turns input
 * checks into the shared hint line and status icons. Listeners in this package read and write its
 * package-private fields directly. The account check combines three sources in order, each
 * overriding the one before: the format from RegisterInputCheckingUtil, the server answer in
 * isAvailableAccount, and recovery mode in isAccountRecovery. checkAllInputs runs the checks in a
 * fixed order and stops at the first failure, so later checks cannot overwrite that failure's
 * hint.
 */
package com.obvilor.minius.launch.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.ClearableEditText;
import com.obvilor.minius.layoututils.CustomPasswordEditText;
import com.obvilor.minius.layoututils.CustomToast;

public class RegisterViewManager {

    /**
     * The owning activity: it serves the view lookups and the keyboard and toast calls, and
     * listeners use it for navigation and requests.
     */
    RegisterActivity activity;

    // view
    RelativeLayout rootLayout;
    private ImageView returnImage;
    private TextView hintText;
    private ImageView hintIcon;
    ClearableEditText accountInput;
    CustomPasswordEditText passwordInput;
    public ImageView mAccountPromptView;
    private ImageView passwordPromptImg;
    private ImageView femaleImg, maleImg;
    TextView registerButton;
    private TextView contactServiceText;
    private CheckBox agreeProtocolCheckBox; // CheckBox tick同意服务协议
    private TextView protocolLinkText;

    // input param
    private String gender; // 性别
    /**
     * The gender listeners only ever pass these two strings to setGender; gender stays null until
     * one is tapped.
     */
    private final String maleValue = "male";
    private final String femaleValue = "female";

    // input check
    boolean isAccountRecovery = true;
    /**
     * The last server availability answer, written by handleEmailCanRegisterResult. It is true
     * before any answer, so until then format checks alone decide.
     */
    public boolean isAvailableAccount = true;
    
    private String defaultHint = "情侣双方共用一个帐号密码喔";

    public RegisterViewManager(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run after the activity's setContentView, because bindViews looks views up by id.
     * Listeners are attached only after all views are bound.
     */
    public void initViews() {
        bindViews();
        setupListeners();
    }

    private void bindViews() {
        rootLayout = (RelativeLayout) activity.findViewById(R.id.launch_register_rl);
        returnImage = (ImageView) activity.findViewById(R.id.launch_register_return_iv);
        hintText = (TextView) activity.findViewById(R.id.launch_register_hint_tv);
        hintIcon = (ImageView) activity.findViewById(R.id.launch_register_hintIcon_iv);
        accountInput = (ClearableEditText) activity.findViewById(R.id.launch_register_account_et);
        passwordInput = (CustomPasswordEditText) activity.findViewById(R.id.launch_register_password_et);
        mAccountPromptView = (ImageView) activity.findViewById(R.id.launch_register_accountPrompt_iv);
        passwordPromptImg = (ImageView) activity.findViewById(R.id.launch_register_passwordPrompt_iv);
        femaleImg = (ImageView) activity.findViewById(R.id.launch_register_female_iv);
        maleImg = (ImageView) activity.findViewById(R.id.launch_register_male_iv);
        registerButton = (TextView) activity.findViewById(R.id.launch_register_btn);
        contactServiceText = (TextView) activity.findViewById(R.id.launch_register_contactService_tv);
        agreeProtocolCheckBox = (CheckBox) activity.findViewById(R.id.launch_register_agreeProtocol_cb);
        protocolLinkText = (TextView) activity.findViewById(R.id.launch_register_protocolLink_tv);
    }

    private void setupListeners() {
    	setupRootListeners();
        setupAccountListeners();
        setupPasswordListeners();
        setupReturnListener();
        setupGenderListeners();
        setupRegisterButton();
        setupContactListener();
        setupProtocolListener();
    }
    
    /**
     * The root is made focusable in touch mode so it can take focus from the inputs, both at start
     * and on touch, which fires their focus-lost checks.
     */
    private void setupRootListeners() {
    	rootLayout.setFocusable(true);
    	rootLayout.setFocusableInTouchMode(true);
    	rootLayout.requestFocus();
    	rootLayout.setOnTouchListener(new HideKeyboardOnTouchListener(this));
    }

    private void setupAccountListeners() {
        accountInput.setOnEditorActionListener(new AccountEditorActionListener(this));
        accountInput.setOnFocusChangeListener(new AccountFocusChangeListener(this));
        accountInput.addTextChangedListener(new AccountTextWatcher(this));
    }

    private void setupPasswordListeners() {
        passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
    }

    private void setupGenderListeners() {
        maleImg.setOnClickListener(new MaleClickListener(this));
        femaleImg.setOnClickListener(new FemaleClickListener(this));
    }

    private void setupRegisterButton() {
        registerButton.setOnClickListener(new RegisterClickListener(this));
    }

    private void setupContactListener() {
        contactServiceText.setOnClickListener(new FeedbackClickListener(this));
    }

    private void setupProtocolListener() {
        protocolLinkText.setOnClickListener(new ServiceProtocolClickListener(this));
    }

    private void setupReturnListener() {
        returnImage.setOnClickListener(new BackClickListener(this));
    }
    
    /**
     * Any other value is stored but leaves both images unchanged, and isMale stays false for it.
     */
    void setGender(String gender) {
        this.gender = gender;
        if (maleValue.equals(this.gender)) {
            maleImg.setImageResource(R.drawable.launch_register_male_selected);
            femaleImg.setImageResource(R.drawable.launch_register_female_unselected);
        } else if(femaleValue.equals(this.gender)) {
            maleImg.setImageResource(R.drawable.launch_register_male_unselected);
            femaleImg.setImageResource(R.drawable.launch_register_female_selected);
        }
    }

    public void hidePasswordPromptImg() {
        passwordPromptImg.setVisibility(View.GONE);
    }

    public void showPasswordPromtImg(boolean isValid) {
        passwordPromptImg.setVisibility(View.VISIBLE);
        if (isValid) {
            passwordPromptImg.setImageResource(R.drawable.launch_login_input_valid);
        } else {
            passwordPromptImg.setImageResource(R.drawable.launch_login_input_invalid);
        }
    }

    public void hideAccountPromtImg() {
        mAccountPromptView.setVisibility(View.GONE);
    }

    /**
     * Visibility follows isAccountRecovery, not isValid: in recovery mode the icon stays hidden
     * even though its image is still updated.
     */
    public void showAccountPromtImg(boolean isValid) {
        if (isAccountRecovery) {
            mAccountPromptView.setVisibility(View.GONE);
        } else {
            mAccountPromptView.setVisibility(View.VISIBLE);
        }
        
        if (isValid) {
            mAccountPromptView.setImageResource(R.drawable.launch_login_input_valid);
        } else {
            mAccountPromptView.setImageResource(R.drawable.launch_login_input_invalid);
        }
    }

    public void refreshHintView(boolean showErrorIcon, String message) {
        if (showErrorIcon) {
            hintIcon.setVisibility(View.VISIBLE);
        } else {
            hintIcon.setVisibility(View.GONE);
        }

        hintText.setText(message);
    }

    /**
     * The view is made focusable first because requestFocus has no effect on a view that cannot
     * take focus.
     */
    void requestFocusView(View view) {
        view.setFocusable(true);
        view.requestFocus();
    }
    
    /**
     * The value is trimmed, so leading and trailing spaces never reach the checks or the requests.
     */
    public String getInputAccountContent() {
        return accountInput.getText().toString().trim();
    }

    public String getInputPasswordContent() {
        return passwordInput.getText().toString().trim();
    }

    public boolean isMale() {
        return maleValue.equals(gender);
    }

    /**
     * Empty input only hides the icon and returns false, and the hint stays as it was. Otherwise
     * format failure, then a taken account, then recovery mode each override the previous result
     * and note. Example: a well-formed account with isAvailableAccount false gives false, an
     * invalid icon and the taken message. The same input in recovery mode returns true with the
     * recovery note, and the icon is hidden.
     */
    public boolean checkInputAccount(String account) {
        boolean result = false;

        if(account.length() <= 0) {
            hideAccountPromtImg();
        } else {
            String accountCheck = RegisterInputCheckingUtil.checkAccount(account);
            result = accountCheck.equals("");
            String errorNote = accountCheck;
            
            // 其次判断邮箱是否可用，不可用淹没上一个提示
            if (!isAvailableAccount) {
                result = false;
                errorNote = "邮箱/手机已被注册";
            } else {
                errorNote = result ? defaultHint : accountCheck;
            }
            
            // Drawn before the recovery override, so the icon image reflects the real result while
            // showAccountPromtImg keeps it hidden in recovery.
            showAccountPromtImg(result);
            
            // 最后判断是否找回，找回淹没以上所有提醒，图片不显示
            if (isAccountRecovery) {
                result = true;
                errorNote = "帐号是找回密码的唯一凭证喔";
            }

            refreshHintView(!result, errorNote);
        }

        return result;
    }

    /**
     * Unlike the account check, empty input also writes an error hint. Any non-empty input shows
     * the icon, and the hint becomes defaultHint on success or the checker's message otherwise.
     */
    public boolean checkInputPassword(String password) {
        boolean result = false;
        String errorNote = "";

        if (password.length() <= 0) {
            hidePasswordPromptImg();
            errorNote = "注意输入正确的密码喔";
        } else {
            String passwordCheck = RegisterInputCheckingUtil.checkPassword(password);
            result = passwordCheck.equals("");
            
            showPasswordPromtImg(result);
            errorNote = result ? defaultHint : passwordCheck;
        }

        refreshHintView(!result, errorNote);
        return result;
    }

    /**
     * Writes the hint either way, so a passing call replaces an older error with defaultHint.
     */
    public boolean checkAgreeProtocol() {
        boolean result = false;
        String errorNote = "";

        if (!agreeProtocolCheckBox.isChecked()) {
            errorNote = "请点击同意服务协议";
        } else {
            errorNote = defaultHint;
            result = true;
        }
        refreshHintView(!result, errorNote);

        return result;
    }

    /**
     * The only check that also shows a toast when it fails.
     */
    private boolean checkGenderSelected() {
        boolean result = false;

        String errorNote = "";

        if (gender == null) {
            errorNote = "请选择性别";
            refreshHintView(true, errorNote);
            CustomToast.getInstance(activity).show(errorNote, CustomToast.ToastType.FAIL);
        } else {
            result = true;
            errorNote = defaultHint;
            refreshHintView(false, errorNote);
        }

        return result;
    }

    /**
     * Each check runs only if the previous one passed, so the hint keeps the first failure's
     * message. Example: a good account with password "abc" fails at the password step, and the
     * protocol and gender checks never run.
     */
    public boolean checkAllInputs() {
        boolean isAccountAvailable;
        boolean isPasswordAvailable;
        boolean isAgreeProtocolAvailable;
        boolean isGenderSelectedDone;

        // 逐项检查，前一项不通过则不再检查后面的项
        isAccountAvailable = checkAccountInput();

        isPasswordAvailable = isAccountAvailable && checkInputPassword(getInputPasswordContent());
        isAgreeProtocolAvailable = isPasswordAvailable && checkAgreeProtocol();
        isGenderSelectedDone = isAgreeProtocolAvailable && checkGenderSelected();

        return isAccountAvailable && isPasswordAvailable && isAgreeProtocolAvailable && isGenderSelectedDone;
    }

    /**
     * Empty input returns false without touching the hint. The isAvailableAccount test is needed
     * because checkInputAccount returns true in recovery mode even for a taken account.
     */
    private boolean checkAccountInput() {
        if (getInputAccountContent().length() == 0) {
            return false;
        } else if (!checkInputAccount(getInputAccountContent())) {
            return false;
        } else if (!isAvailableAccount) {
            return false;
        } else {
            return true;
        }
    }
}
