package tv.caldelio.threeready.ui.account.presenter
