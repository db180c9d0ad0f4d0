/*
 * Swaps or stacks a Fragment in a container view through one committed transaction, after both the
 * manager and the fragment pass AppUtils.requireNonNull. Both methods add the change to the back
 * stack, so a back press reverses it.
 */
package com.talvemex.fqgamesdk.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId){
        AppUtils.requireNonNull(fragmentManager);
        AppUtils.requireNonNull(fragment);
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // replace first removes the fragments already in containerId; commit only schedules the
        // change, which runs on a later main-loop pass.
        transaction.replace(containerId,fragment).addToBackStack(null).commit();
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId){
        AppUtils.requireNonNull(fragmentManager);
        AppUtils.requireNonNull(fragment);
        // Stacked over the current fragment, so BaseFragment's back pops it off again.
        fragmentManager.beginTransaction().add(containerId,fragment).addToBackStack(null).commit();
    }
}
