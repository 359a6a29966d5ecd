package net.selsavan.eisdigital.wizard;

import android.support.v4.app.Fragment;

/**
 * One page of a BaseStepper wizard.
 */
public abstract class StepperFragment extends Fragment {

    /**
     * Called when the user taps Next on this page; true lets the wizard move to the next page.
     */
    public abstract boolean onNextButtonHandler();
}
