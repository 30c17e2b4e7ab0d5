/*
 * Untitled dialog with a transparent window that lets the user pick English or Hindi. It reports
 * "en" or "hi" through DialogListener as soon as a radio button is checked, and reports the done
 * and cross buttons as separate callbacks. It never saves the choice; it only reads the
 * "selected_language" preference to preselect a button. Set the listener with setonOkListener
 * before the dialog is shown, because onCreate checks a button, which fires langSelected at once.
 */
package com.belrotia.indiantv.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrotia.indiantv.R;
import com.belrotia.indiantv.utils.MySharedPreferences;

public class SelectLanguageDialog  extends Dialog implements android.view.View.OnClickListener {
    private  String msg;
    private  TextView changeLangTV, doneBtn;
    private  RadioGroup langGroup;
    private  RadioButton engBtn,hindiBtn;
    private  Context context;
    private DialogListener okListener;

    public interface DialogListener {
        public void onDoneClick();
        public void onCrossClick();
        public void langSelected(String lang);
    }

    public SelectLanguageDialog(Context context, String str) {
        super(context);
        this.context = context;
        this.msg = str;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.change_language_dialog);
        findViewById(R.id.crossBtn).setOnClickListener(this);
        doneBtn = findViewById(R.id.doneBtn);
        doneBtn.setOnClickListener(this);
        changeLangTV = findViewById(R.id.changeLanguageTV);
        langGroup = findViewById(R.id.langRG);
        engBtn = findViewById(R.id.engBtn);
        hindiBtn = findViewById(R.id.hindiBtn);

        langGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id, including -1 from clearCheck, is ignored.
                switch(checkedId){
                    case R.id.engBtn:
                        okListener.langSelected("en");
                        break;
                    case R.id.hindiBtn:
                        okListener.langSelected("hi");

                        break;
                }
            }
        });
        MySharedPreferences mySharedPreferences = new MySharedPreferences(context);
        String selectedLanguage = mySharedPreferences.getString("selected_language");
        // Hindi is preselected only when the stored value is exactly "hi"; any other stored value,
        // or a missing key, selects English. The value is read before the existence check but
        // compared only after it.
        if(mySharedPreferences.isExistKey("selected_language")){
            if(selectedLanguage.equals("hi")){
                hindiBtn.setChecked(true);
            }else{
                engBtn.setChecked(true);
            }
        }else{
            engBtn.setChecked(true);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doneBtn:
                okListener.onDoneClick();
                break;
            case R.id.crossBtn:
                okListener.onCrossClick();
                break;
        }
    }
    /**
     * Reloads the title and done labels from string resources; valid only after onCreate has bound
     * these views.
     */
    public void updateText(){
        changeLangTV.setText(R.string.change_language);
        doneBtn.setText(R.string.done);

    }
    public void setonOkListener(DialogListener okListener){
        this.okListener = okListener;
    }
}
