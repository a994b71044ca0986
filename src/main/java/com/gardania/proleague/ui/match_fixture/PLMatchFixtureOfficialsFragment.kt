/*
 * Supplies the match officials layout id to PLBaseFragment, and its initViews calls initUi before
 * setAdapter.
 */
package com.gardania.proleague.ui.match_fixture

import android.os.Bundle
import android.view.View

import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseFragment

class PLMatchFixtureOfficialsFragment : PLBaseFragment() {



    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_fixture_officials
    }

    /**
     * View setup in initUi runs before list binding in setAdapter.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initUi()
        setAdapter()
    }

    override fun onResume() {
        super.onResume()
        if(isAdded&&isVisible){

        }
    }

    private fun initUi() {
    }

    private fun setAdapter() {
    }

}
