/*
 * Shows a two-page onboarding carousel and closes when the user taps one of two buttons. onCreate
 * builds the pages through getSlides, hands them to a PaperOnboardingFragment, and places it in
 * the frame layout. Tapping the done layout records onboarding as finished through
 * OnboardingHelper before closing. Tapping the skip layout closes without recording anything. Back
 * presses are ignored, so one of these two taps is the only way to leave.
 */
package com.zalvaro.gujarati.calender;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ramotion.paperonboarding.PaperOnboardingFragment;
import com.ramotion.paperonboarding.PaperOnboardingPage;

import java.util.ArrayList;

public class Boarding_Screen_Activity extends AppCompatActivity {

    /**
     * Click targets found in onCreate; only their listeners close the screen.
     */
    private RelativeLayout skipLayout, doneLayout;


    private FragmentManager fragmentManager;

    /**
     * The returned list keeps insertion order: slide1, then slide2. Each entry takes two strings,
     * a background color and two drawables.
     */
    private ArrayList<PaperOnboardingPage> getSlides() {
        PaperOnboardingPage slide1 = new PaperOnboardingPage("\u0a95\u0ab8\u0acd\u0a9f\u0aae \u0a87\u0ab5\u0ac7\u0aa8\u0acd\u0a9f",
                "\u0aa4\u0aae\u0abe\u0ab0\u0ac0 \u0a95\u0ab8\u0acd\u0a9f\u0aae \u0a87\u0ab5\u0ac7\u0aa8\u0acd\u0a9f \u0a89\u0aae\u0ac7\u0ab0\u0ab5\u0abe \u0aae\u0abe\u0a9f\u0ac7 \u0a95\u0ac5\u0ab2\u0ac7\u0aa8\u0acd\u0aa1\u0ab0 \u0aa4\u0abe\u0ab0\u0ac0\u0a96\u0aa8\u0ac7 \u0ab2\u0abe\u0a82\u0aac\u0acb \u0ab8\u0aae\u0aaf \u0aa6\u0aac\u0abe\u0ab5\u0acb",
                Color.parseColor("#678FB4"),
                R.drawable.intro_ss, R.drawable.calendar_icon);

        PaperOnboardingPage slide2 = new PaperOnboardingPage("\u0ab0\u0abe\u0ab6\u0abf\u0a9a\u0a95\u0acd\u0ab0\u0aa8\u0ac0 \u0ab5\u0abf\u0a97\u0aa4",
                "\u0ab0\u0abe\u0ab6\u0abf\u0a9a\u0a95\u0acd\u0ab0 \u0aaa\u0ab0 \u0a95\u0acd\u0ab2\u0abf\u0a95 \u0a95\u0ab0\u0acb \u0a85\u0aa8\u0ac7 \u0ab0\u0abe\u0ab6\u0abf\u0a9a\u0a95\u0acd\u0ab0\u0aa8\u0ac0 \u0ab8\u0a82\u0aaa\u0ac2\u0ab0\u0acd\u0aa3 \u0ab5\u0abf\u0a97\u0aa4\u0acb \u0a9c\u0ac1\u0a93",
                Color.parseColor("#65B0B4"),
                R.drawable.intro_ss_two, R.drawable.zodiac);

        Color.parseColor("#9B90BC");

        ArrayList<PaperOnboardingPage> slides = new ArrayList<>();
        slides.add(slide1);
        slides.add(slide2);
        return slides;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.boarding_screen);
        skipLayout = (RelativeLayout) findViewById(R.id.relSkip);
        doneLayout = (RelativeLayout) findViewById(R.id.relDone);
        fragmentManager = getSupportFragmentManager();
        // The fragment shows the pages in list order, so the slide order in getSlides sets the
        // page order.
        PaperOnboardingFragment  fragment = PaperOnboardingFragment.newInstance(getSlides());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in frame_layout, so only this new instance stays in
        // the container, including after the activity is recreated.
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();
        fragmentManager.findFragmentByTag("fragmentTag");
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before finish, and only on this path; the skip path leaves
                // it unchanged.
                OnboardingHelper.setOnboardingDone(Boarding_Screen_Activity.this, true);
                finish();
            }
        });


        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    // Back navigation is disabled on the onboarding screen
    @Override
    public void onBackPressed(){

    }

}
