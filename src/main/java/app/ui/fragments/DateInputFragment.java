/*
 * Collects a birth date through three separate day, month and year fields and hands it to the
 * hosting UsernameActivity. Focus moves forward as each field fills and moves back when delete is
 * pressed in an empty field. Every text change calls updateSubmitButton, which sets isFormValid
 * from the digit counts (2, 2 and 4) and enables or dims the submit button to match. Tapping
 * submit runs validateDate, which checks ranges and rejects pre-1900 or future dates with dialogs;
 * if that passes and isFormValid holds, sendDateToActivity formats the date as dd/MM/yyyy and
 * passes it on.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pellelix.blufff.Activity.UsernameActivity;
import com.pellelix.blufff.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateInputFragment extends Fragment {
    View rootView;
    EditText dayInput;
    EditText monthInput;
    EditText yearInput;
    TextView submitButton;
    /**
     * Written by updateSubmitButton on every edit and read by the submit handler after
     * validateDate, so it reflects the field lengths at the moment of the last edit.
     */
    boolean isFormValid;

    /**
     * Created with the current time and reused for each submit; only year, month and day are
     * overwritten, and the time-of-day fields it keeps are dropped by the dd/MM/yyyy format.
     */
    final Calendar calendar = Calendar.getInstance();

    /**
     * Calls goToNextPage before building the string, so the host receives setBirthdate after the
     * page change. The field text must parse as integers, or parseInt throws
     * NumberFormatException.
     */
    private void sendDateToActivity() {
        ((UsernameActivity) getActivity()).goToNextPage();

        // Locale.US keeps the output digits and separators fixed regardless of the device locale.
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // Calendar months are zero-based, hence the minus one. For example, day "05", month "03"
        // and year "1990" set month index 2 and format to "05/03/1990".
        calendar.set(Integer.parseInt(yearInput.getText().toString()), Integer.parseInt(monthInput.getText().toString()) - 1, Integer.parseInt(dayInput.getText().toString()));
        String strMonth_Day_Year = mdformat.format(calendar.getTime());

        ((UsernameActivity) getActivity()).setBirthdate(strMonth_Day_Year);
    }

    /**
     * Returns false at the first failing check after showing a toast or dialog. Each check is
     * gated on field length, so partly filled fields pass; for example, a one-digit day "4" skips
     * the day check entirely.
     */
    private boolean validateDate(){

        if(dayInput.length() == 2){

            // Only an upper bound is checked here; a day of "00" passes this test and is rejected
            // later by the strict parse.
            if (Integer.parseInt(dayInput.getText().toString()) > 31) {
                Toast.makeText(getContext(), "Please Enter Valid Date..!", Toast.LENGTH_LONG).show();
                return false;
            }

        }

        if(monthInput.length() == 2){

            if (Integer.parseInt(monthInput.getText().toString()) > 12) {
                Toast.makeText(getContext(), "Please Enter Valid Date..!", Toast.LENGTH_LONG).show();
                return false;
            }

        }

        // The pre-1900 check and the full-date parse run only once the year has four characters;
        // with a shorter year, control falls through to the final return true.
        if(yearInput.length() == 4){
            if (Integer.parseInt(yearInput.getText().toString()) < 1900) {
                showTooOldDateDialog();
                return false;
            }

            if (yearInput.length() == 4 && monthInput.length() == 2 && dayInput.length() == 2) {
                try {
                    String myInputDate = "dd/MM/yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myInputDate);
                    // Non-lenient parsing throws on impossible dates such as 31/02/2001 instead of
                    // rolling them into March, and the catch below turns that into false.
                    sdf.setLenient(false);

                    Date inputDate = sdf.parse(dayInput.getText().toString() + "/" + monthInput.getText().toString() + "/" + yearInput.getText().toString());
                    Date current = new Date();
                    String currentDate = sdf.format(current);

                    // The parsed date is midnight of the entered day, while current includes the
                    // time of day, so today's date is not after current and is accepted.
                    if (inputDate.after(current)) {
                        showFutureDateDialog();
                        return false;
                    } else {
                        return true;
                    }
                } catch (Exception r) {
                    return false;
                }
            }
        }


        return true;
    }

    /**
     * Reads views from rootView, so it must run after inflation; onCreateView calls it right after
     * inflating.
     */
    private void setupViews() {
        dayInput = rootView.findViewById(R.id.tvDay);
        monthInput = rootView.findViewById(R.id.tvMonth);
        yearInput = rootView.findViewById(R.id.tvYear);

        submitButton = rootView.findViewById(R.id.btn_submit);

        dayInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Two characters in the day field move focus to the month field, so typing flows
                // across fields without tapping.
                if (dayInput.length() > 1) {
                    monthInput.requestFocus();
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires on every edit, keeping isFormValid and the button state
                // current.
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1,
                                          int i2) {
            }
        });

        monthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                if (monthInput.length() > 1 ) {
                    yearInput.requestFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1,
                                          int i2) {
            }
        });

        yearInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1,
                                          int i2) {
            }
        });

        // Delete in an empty month field sends focus back to the day field. Returning false lets
        // the key event continue to normal handling. The action is not checked, so both key down
        // and key up reach this code.
        monthInput.setOnKeyListener((v, keyCode, event) -> {

            if(keyCode == KeyEvent.KEYCODE_DEL){
                if(monthInput.getText().toString().isEmpty()){
                    monthInput.clearFocus();
                    dayInput.requestFocus();
                }
            }
            return false;
        });

        yearInput.setOnKeyListener((v, keyCode, event) -> {
            if(keyCode == KeyEvent.KEYCODE_DEL){
                if(yearInput.getText().toString().isEmpty()){
                    yearInput.clearFocus();
                    monthInput.requestFocus();
                }
            }
            return false;
        });

        dayInput.requestFocus();

        // validateDate runs first and may show its own dialog; the toast for an invalid form is
        // reached only when validation passes but isFormValid is false.
        submitButton.setOnClickListener(v -> {
            if (validateDate()) {
                if(isFormValid){
                    sendDateToActivity();
                }else{
                    Toast.makeText(getContext(), "Please Enter Valid Date..!", Toast.LENGTH_LONG).show();
                }
            }

        });

    }

    /**
     * Shows a full-screen dialog in the Transparent style, dismissed by its button or by a touch
     * outside.
     */
    private void showFutureDateDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.Transparent);

        // requestFeature has to come before setContentView; Android throws if a window feature is
        // requested after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_future_date);
        dialog.setCanceledOnTouchOutside(true);

        TextView okButton = dialog.findViewById(R.id.btn_submit);

        okButton.setOnClickListener(v -> dialog.dismiss());

        //Set Dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first means only width and height are overridden and all
        // other window parameters are kept.
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        //Make Transparent StatusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, system bar backgrounds must be drawn by the window for
            // setStatusBarColor to apply. The translucent flag is cleared because it overrides the
            // color, and the layout flags let the content extend under the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // Older versions have no status bar color setter, so a translucent status bar is used
            // instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();
    }

    /**
     * Same window setup as showFutureDateDialog but with the too-old layout; both find their OK
     * button by the btn_submit id inside their own dialog layout.
     */
    private void showTooOldDateDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.Transparent);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_too_old_date);
        dialog.setCanceledOnTouchOutside(true);

        TextView okButton = dialog.findViewById(R.id.btn_submit);

        okButton.setOnClickListener(v -> dialog.dismiss());

        //Set Dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        //Make Transparent StatusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_sign_up_step_2, container, false);

        setupViews();

        return rootView;
    }

    /**
     * Recomputes validity from lengths alone. The trim check also catches whitespace, so a day of
     * two spaces has length 2 but trims to empty and is marked invalid.
     */
    public void updateSubmitButton(){
        isFormValid = true;

        if(dayInput.getText().toString().trim().isEmpty() || dayInput.getText().length() != 2){
            isFormValid = false;
        }

        if(monthInput.getText().toString().trim().isEmpty() || monthInput.getText().length() != 2){
            isFormValid = false;
        }

        if(yearInput.getText().toString().trim().isEmpty() || yearInput.getText().length() != 4){
            isFormValid = false;
        }

        // The enabled state and alpha both follow isFormValid: 1.0 when valid and 0.5 when not.
        submitButton.setEnabled(isFormValid);

        if(isFormValid){
            submitButton.setAlpha(1.0f);
        }else {
            submitButton.setAlpha(0.5f);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
