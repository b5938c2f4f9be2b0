/*
 * Single callback delivering the personal profile data to a screen.
 */
package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.PersonalData;

public interface PersonalView {

    void setPersonalData(PersonalData personalData);
}
