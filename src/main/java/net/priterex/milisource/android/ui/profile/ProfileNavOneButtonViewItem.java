/*
 * Shows one navigation button whose text, background and click action come from a ButtonConfig. It
 * holds no profile data and uses the base constructor without a label. A tap runs the config's
 * action only when it is non-null.
 */
package net.priterex.milisource.android.ui.profile;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.priterex.milisource.android.R;

/**
 * view to encapsulate a profile navigation button which will be added to the screen
 */
public class ProfileNavOneButtonViewItem extends BaseProfileViewItem {

    protected ButtonConfig mButtonOneConfig;
    protected TextView mButtonOne;

    public ProfileNavOneButtonViewItem(Context context, ButtonConfig buttonOneConfig) {
        super(context);
        this.init(buttonOneConfig);
    }

    /**
     * The layout is inflated before this runs, from whatever getItemResourceId returns, so a
     * subclass's layout also has to contain horizontal_button_1.
     */
    private void init(ButtonConfig button_config) {

        mButtonOneConfig = button_config;
        mButtonOne = (TextView) mView.findViewById(R.id.horizontal_button_1);
        mButtonOne.setText(button_config.label);
        mButtonOne.setBackgroundResource(mButtonOneConfig.backgroundResId);
        mButtonOne.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mButtonOneConfig.action != null) {
                        mButtonOneConfig.action.run();
                    }
                }
            }
        );
    }

    @Override
    public int getItemResourceId() {
        return R.layout.button_set_one;
    }
}
