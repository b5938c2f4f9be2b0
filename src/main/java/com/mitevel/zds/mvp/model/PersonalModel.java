/*
 * Declares the single load of the seller's personal data.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.PersonalView;

public interface PersonalModel {
    void loadPersonalData(PersonalView view);
}
