/*
 * Collects name, profession and gender for a sign-up step and hands them to the hosting
 * UsernameActivity; getActivity is cast to that class, so no other host works. The three gender
 * buttons act as a single choice. The profession comes back from the activity's picker through
 * onProfessionSelected, and each change runs updateSubmitState, which keeps submit disabled until
 * all three values are non-blank.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pellelix.blufff.Activity.UsernameActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.ProfessionBasic;

public class SignUpDetailsFragment extends Fragment {
    TextView submitButton, maleButton, femaleButton, giftedButton, professionText;
    EditText nameField;
    View rootView;
    boolean formValid;
    /**
     * Empty means no gender has been chosen yet; otherwise it holds the localized label of the
     * chosen button.
     */
    String selectedGender = "";

    public SignUpDetailsFragment() {

    }

    /**
     * Passes trimmed values in gender, profession, name order, then asks the activity to submit.
     * The button is enabled only after updateSubmitState has found all three values set.
     */
    private void onSubmitClicked(View __) {
        ((UsernameActivity) getActivity()).setPersonalInfo(selectedGender,
                professionText.getText().toString().trim(), nameField.getText().toString().trim());
        ((UsernameActivity) getActivity()).submitBasicInfo();
    }


    /**
     * Called from onCreateView after inflation, so every lookup below must find its view in the
     * inflated layout.
     */
    private void bindViews() {
        submitButton = rootView.findViewById(R.id.btn_submit);
        maleButton = rootView.findViewById(R.id.tvMale);
        femaleButton = rootView.findViewById(R.id.tvFemale);
        giftedButton = rootView.findViewById(R.id.tvGifted);
        professionText = rootView.findViewById(R.id.tvProfession);
        nameField = rootView.findViewById(R.id.etName);

        submitButton.setOnClickListener(this::onSubmitClicked);
        maleButton.setOnClickListener(this::onMaleClicked);
        femaleButton.setOnClickListener(this::onFemaleClicked);
        giftedButton.setOnClickListener(this::onGiftedClicked);
        professionText.setOnClickListener(this::onProfessionClicked);

        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the whole form after each edit to the name.
                updateSubmitState();
            }
        });


    }

    private void onMaleClicked(View __) {
        selectGender(1);
    }

    private void onFemaleClicked(View __) {
        selectGender(2);
    }

    private void onGiftedClicked(View __) {
        selectGender(3);
    }

    /**
     * 1 is male, 2 female and 3 gifted. The chosen button gets the white border and its label, and
     * the other two get the grey border and blank text, so only one looks selected. Any other
     * value changes nothing.
     */
    private void selectGender(int gender) {
        if (gender == 1) {

            maleButton.setBackground(getResources().getDrawable(R.drawable.border_white_bg_round, null));
            femaleButton.setBackground(getResources().getDrawable(R.drawable.border_grey_bg_round, null));
            giftedButton.setBackground(getResources().getDrawable(R.drawable.border_grey_bg_round, null));

            maleButton.setText(getResources().getString(R.string.Male));
            femaleButton.setText("");
            giftedButton.setText("");

            selectedGender = getResources().getString(R.string.Male);

            updateSubmitState();

        } else if (gender == 2) {

            maleButton.setBackground(getResources().getDrawable(R.drawable.border_grey_bg_round, null));
            femaleButton.setBackground(getResources().getDrawable(R.drawable.border_white_bg_round, null));
            giftedButton.setBackground(getResources().getDrawable(R.drawable.border_grey_bg_round, null));

            maleButton.setText("");
            femaleButton.setText(getResources().getString(R.string.Female));
            giftedButton.setText("");

            selectedGender = getResources().getString(R.string.Female);

            updateSubmitState();

        } else if (gender == 3) {

            maleButton.setBackground(getResources().getDrawable(R.drawable.border_grey_bg_round, null));
            femaleButton.setBackground(getResources().getDrawable(R.drawable.border_grey_bg_round, null));
            giftedButton.setBackground(getResources().getDrawable(R.drawable.border_white_bg_round, null));

            maleButton.setText("");
            femaleButton.setText("");
            giftedButton.setText(getResources().getString(R.string.Gifted));

            selectedGender = getResources().getString(R.string.Gifted);

            updateSubmitState();
        }
    }

    private void onProfessionClicked(View __) {
        ((UsernameActivity) getActivity()).showProfessionPicker();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_up_step_3, container, false);
        bindViews();
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Starts as valid and turns false for each blank value. For example, a name of spaces only
     * trims to empty, which leaves submit at half opacity and disabled.
     */
    public void updateSubmitState() {
        formValid = true;

        if (nameField.getText().toString().trim().isEmpty())
            formValid = false;

        if (professionText.getText().toString().trim().isEmpty())
            formValid = false;

        if (selectedGender.isEmpty())
            formValid = false;

        if (formValid) {
            submitButton.setAlpha(1f);
            submitButton.setEnabled(true);
        } else {
            submitButton.setAlpha(0.5f);
            submitButton.setEnabled(false);
        }
    }

    /**
     * Shows the picked profession's name in the field that updateSubmitState reads, then re-checks
     * the form.
     */
    public void onProfessionSelected(ProfessionBasic profession) {
        professionText.setText(profession.name);
        int professionId = profession.id;
        updateSubmitState();
    }
}
