/*
 * Adds a second button to the one-button item. The superclass constructor inflates the two-button
 * layout through the overridden getItemResourceId and wires button one, then this class wires
 * button two from its own config in the same way.
 */
package net.priterex.milisource.android.ui.profile;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.priterex.milisource.android.R;

/**
 * Nav button setup for two buttons
 */
public class ProfileNavTwoButtonViewItem extends ProfileNavOneButtonViewItem{

    protected ButtonConfig mButtonTwoConfig;
    protected TextView mButtonTwo;

    public ProfileNavTwoButtonViewItem(Context context, ButtonConfig buttonOneConfig, ButtonConfig buttonTwoConfig) {
        super(context, buttonOneConfig);
        this.init(buttonTwoConfig);
    }

    /**
     * Being private, this does not override the parent's init: the parent's constructor runs the
     * parent's version, and this one runs after it.
     */
    private void init(ButtonConfig button_config) {

        mButtonTwoConfig = button_config;
        mButtonTwo = (TextView) mView.findViewById(R.id.horizontal_button_2);
        mButtonTwo.setText(button_config.label);
        mButtonTwo.setBackgroundResource(mButtonTwoConfig.backgroundResId);
        mButtonTwo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mButtonTwoConfig.action != null) {
                            mButtonTwoConfig.action.run();
                        }
                    }
                }
        );

    }

    @Override
    public int getItemResourceId() {
        return R.layout.button_set_two;
    }
}
