/*
 * Shows a two-choice personality step, introvert or extrovert, and passes the choice to the host
 * activity on submit. Tapping either image selects it, clears the other, swaps the title colours
 * and updates the submit button. Submit hands selectedType to the activity and then asks it to
 * submit.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pellelix.blufff.Activity.UsernameActivity;
import com.pellelix.blufff.R;

public class PersonalityFragment extends Fragment {
    boolean canSubmit;
    TextView submitButton;
    View rootView;
    /**
     * Null until a choice is made; the selection handlers set 1 for extrovert and 2 for introvert.
     */
    Integer selectedType;
    ImageView extrovertImage, introvertImage;
    TextView extrovertTitle, introvertTitle;


    private void bindViews(){
        submitButton = rootView.findViewById(R.id.btn_submit);
        extrovertImage = rootView.findViewById(R.id.imgExtrovert);
        introvertImage = rootView.findViewById(R.id.imgIntrovert);
        introvertTitle = rootView.findViewById(R.id.tvTitleIntrovert);
        extrovertTitle = rootView.findViewById(R.id.tvTitleExtrovert);

        submitButton.setOnClickListener(this::submitSelection);
        introvertImage.setOnClickListener(this::selectIntrovert);
        extrovertImage.setOnClickListener(this::selectExtrovert);
    }

    /**
     * The casts require UsernameActivity as the host. setPersonality runs before submitPrivacy, so
     * the value is set before the submit step starts.
     */
    private void submitSelection(View view){
        ((UsernameActivity)getActivity()).setPersonality(selectedType);
        ((UsernameActivity)getActivity()).submitPrivacy();
    }

    private void selectIntrovert(View v) {
        selectedType = 2;
        introvertImage.setSelected(true);
        extrovertImage.setSelected(false);
        // The chosen side's title is drawn black and the other side's title white.
        introvertTitle.setTextColor(getResources().getColor(R.color.black,null));
        extrovertTitle.setTextColor(getResources().getColor(R.color.white,null));
        updateSubmitState();
    }

    private void selectExtrovert(View v) {
        selectedType = 1;
        introvertImage.setSelected(false);
        extrovertImage.setSelected(true);
        introvertTitle.setTextColor(getResources().getColor(R.color.white,null));
        extrovertTitle.setTextColor(getResources().getColor(R.color.black,null));
        updateSubmitState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_up_step_4, container, false);
        bindViews();
        return rootView;
    }

    /**
     * Enables the button at full opacity when either image is selected, and otherwise disables it
     * at half opacity. It is called only from the two selection handlers, so until the first tap
     * the button keeps the state it was inflated with.
     */
    public void updateSubmitState() {
        canSubmit = true;
        if (!extrovertImage.isSelected() && !introvertImage.isSelected()) {
            canSubmit = false;
        }

        if (canSubmit) {
            submitButton.setAlpha(1f);
            submitButton.setEnabled(true);
        } else {
            submitButton.setAlpha(0.5f);
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
