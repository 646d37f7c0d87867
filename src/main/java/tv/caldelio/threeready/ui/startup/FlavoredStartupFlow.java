/*
 * Runs the app's startup as a queue of steps executed one at a time, with the kind of queue chosen
 * by the current flow type. buildSteps lets one or more step creators fill a StepQueueBuilder into
 * stepDeque, and executeSteps runs the head step, whose callback removes it on success and moves
 * on to the next. A failed step stops the flow and shows a dialog whose button calls
 * SystemUtils.reboot, while internet state changes show or hide a dialog that can switch the flow
 * type and restart. onStart must run first, because it is where the navigator used by most methods
 * is assigned.
 */
package tv.caldelio.threeready.ui.startup;

import java.util.Deque;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.ConfigurationStepCreator;
import tv.caldelio.threeready.api.startup.StandByStepCreator;
import tv.caldelio.threeready.api.startup.StartupStepCreator;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.startup.StepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.fragment.HomeScreenTimeoutManager;
import tv.caldelio.threeready.ui.startup.types.FlowType;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Manage the steps of the startup flow.
 * Handle the standby, configuration, fti and offline state.
 * Allow to switch between the startup flows.
 */
public abstract class FlavoredStartupFlow {
    protected final String TAG = LogTag.makeTag(getClass());

    /**
     * Step creators are looked up once from the component registry when the instance is built;
     * buildSteps picks among them according to flowType.
     */
    private final StartupStepCreator startupStepCreator = Components.get(StartupStepCreator.class);
    private final ConfigurationStepCreator configurationStepCreator = Components.get(ConfigurationStepCreator.class);
    private final StandByStepCreator standByStepCreator = Components.get(StandByStepCreator.class);
    protected final Translator translator = Components.get(Translator.class);
    private final HomeScreenTimeoutManager homeScreenTimeoutManager = Components.get(HomeScreenTimeoutManager.class);

    protected Navigator navigator;
    /**
     * Kept so that a repeated loss of internet dismisses the previous dialog before a new one is
     * shown, and so a regained connection can tell whether the dialog is on screen.
     */
    AlertDialog internetAlertDialog;

    /**
     * Step whose execute was last called; the callbacks in executeSteps read this field at the
     * moment they run, and stopStartupFlow cancels it.
     */
    Step currentStep;
    /**
     * Null until steps are built and again after a flow switch; empty once every step has
     * finished. The head of the queue is the running step, and it is removed only when that step
     * finishes.
     */
    protected Deque<Step> stepDeque;
    protected FlowType flowType = FlowType.Normal;

    public boolean isStartupStarted() {
        return stepDeque != null;
    }

    public boolean isStartupFinished() {
        // Example with steps A and B: after both onFinished calls the deque is empty and this
        // returns true, while after setupFlow it is null and this returns false.
        return stepDeque != null && stepDeque.isEmpty();
    }

    public FlowType getFlowType() {
        return flowType;
    }

    public void onStart() {
        // The navigator is fetched again on every start. An existing queue is resumed from its
        // head, which onStop left in place, so the interrupted step is executed again; otherwise a
        // fresh queue is built.
        navigator = Components.get(Navigator.class);

        if (isStartupStarted()) {
            executeSteps();
        } else {
            startStartupFlow();
        }
    }

    public void onStop() {
        Log.all(TAG, "Stop startup flow.");
        // Cancels only the running step; the queue is kept so the next onStart can resume it.
        stopStartupFlow();
    }

    public void startStartupFlow() {
        Log.all(TAG, "Start startup flow.");

        // The timeout manager is told the flow type before any dialogs are cleared or steps are
        // built.
        homeScreenTimeoutManager.onStartupFlowStart(flowType);
        // Hide all alert dialogs and toasts.
        navigator.clearAllDialogs();
        startStartupFlowWithoutClosingDialog();
    }

    public void startStartupFlowWithoutClosingDialog() {
        // Cancels any running step before buildSteps replaces stepDeque with a new queue.
        stopStartupFlow();
        //Build steps
        buildSteps();

        //Start steps
        executeSteps();
    }

    protected void stopStartupFlow() {
        if (currentStep != null) {
            currentStep.cancel();
        }
    }

    protected void buildSteps() {
        // Flow types without a case here, such as Fti or the offline types, fall to default and
        // get the normal steps unless a subclass handles them first.
        switch (flowType) {
            case StandBy:
                Log.all(TAG, "Build Stand By startup flow.");
                buildSteps(standByStepCreator);
                break;
            case Configuration:
                Log.all(TAG, "Build Configuration startup flow.");
                buildSteps(configurationStepCreator);
                break;
            case Normal:
                Log.all(TAG, "Build Startup flow.");
                buildSteps(startupStepCreator);
                break;
            default:
                // there is no step creator for this type
                Log.all(TAG, "For the flowType[" + flowType + "] we do not have any steps. Use the normal steps.");
                buildSteps(startupStepCreator);
        }
    }

    /**
     * Each creator appends its steps to one shared builder in argument order, so passing several
     * creators concatenates their steps; the built deque replaces the previous one.
     */
    protected void buildSteps(StepCreator...stepCreators) {
        StepQueueBuilder builder = new StepQueueBuilder();
        for (StepCreator stepCreator : stepCreators) {
            stepCreator.addSteps(builder);
        }
        stepDeque = builder.build();
    }

    void executeSteps() {
        // The callback keeps working on the queue the step was started from.
        final Deque<Step> steps = stepDeque;
        if (steps == null) {
            return;
        }

        // Cancels the step started earlier, because currentStep is about to be overwritten with
        // the head of the queue.
        if (currentStep != null) {
            currentStep.cancel();
        }

        // peek does not remove the step: the head is removed only in onFinished, so after onStop
        // and onStart the same step runs again.
        currentStep = steps.peek();
        if (currentStep == null) {
            Log.all(TAG, "Startup finished");
            return;
        }

        Log.all(TAG, "Start step. " + currentStep.getClass().getSimpleName());
        currentStep.execute(new StepCallback() {
            @Override
            public void onFinished() {
                // The step finished without a failing case try the next step
                if (currentStep != null) {
                    Log.all(TAG, "Step finished. " + currentStep.getClass().getSimpleName());
                }

                // Trace with queue [A, B]: A finishes, A is removed and executeSteps peeks B; B
                // finishes, the queue is empty, peek returns null and "Startup finished" is
                // logged.
                if (!steps.isEmpty()) {
                    steps.remove();
                }
                executeSteps();
            }

            @Override
            public void onFailed() {
                // Any of the steps can fail the whole process
                Log.e(TAG, "Step failed. " + currentStep.getClass().getSimpleName());
                // Nothing is removed, so the failed step stays at the head; showErrorDialog
                // cancels it.
                showErrorDialog();
            }

            @Override
            public void onBackPressed() {
                // Add back again this step to the start of the queue unless it is still at the head.
                if (steps.peek() != currentStep) {
                    steps.addFirst(currentStep);
                }
            }
        });
    }

    void showErrorDialog() {
        // Cancels the running step and shows a non-cancelable dialog with a single button at index
        // 0 that calls SystemUtils.reboot, so the flow does not continue from here.
        stopStartupFlow();

        AlertDialog alertDialog = new AlertDialog.Builder()
                .title(translator.get("ERR_APP_STARTUP_NOT_POSSIBLE"))
                .description(translator.get("ERR_APP_STARTUP_NOT_POSSIBLE_BODY"))
                .cancelable(false)
                .addButton(0, translator.get("ERR_APP_STARTUP_NOT_POSSIBLE_RESTART_BUTTON"))
                .build();
        alertDialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int buttonIndex, BaseButtonDialog baseButtonDialog) {
                SystemUtils.reboot(navigator.getActivity());
            }
        });

        navigator.showDialog(alertDialog);
    }

    private void showInternetAlertDialog() {
        stopStartupFlow();

        // Only a dialog that is still attached is dismissed; dismissAllowingStateLoss permits this
        // after the activity has saved its state.
        if (internetAlertDialog != null && internetAlertDialog.isAdded()) {
            internetAlertDialog.dismissAllowingStateLoss();
        }
        internetAlertDialog = buildInternetAlertDialog();
        internetAlertDialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int buttonIndex, BaseButtonDialog baseButtonDialog) {
                // Button 0 derives the flow type from FTI completion, for example Normal if FTI is
                // completed and Fti if not; any other button chooses offline mode.
                if (buttonIndex == 0) {
                    boolean ftiFinished = SystemUtils.isFtiCompleted(navigator.getActivity().getApplicationContext());
                    flowType = ftiFinished ? FlowType.Normal : FlowType.Fti;
                } else {
                    // While an unfinished FTI flow is running, the offline choice is refused: the
                    // not-successful installation dialog is shown, and neither the flow nor this
                    // dialog is changed.
                    if (flowType == FlowType.Fti && !isStartupFinished()) {
                        // offline fti is not allowed continue with the connect
                        navigator.showNotSuccessfulInstallationDialog();
                        return;
                    }
                    flowType = FlowType.NoInternetOffline;
                }
                // startStartupFlow clears all dialogs before it rebuilds the queue, and this
                // dialog is dismissed afterwards.
                startStartupFlow();
                baseButtonDialog.dismiss();
            }
        });
        navigator.showDialog(internetAlertDialog);
    }

    private void hideInternetAlertDialog() {
        // Acts only while the internet dialog is showing: the flow type is derived again from FTI
        // completion and the flow restarts, so a connection that returns with no dialog shown
        // leaves the flow untouched.
        if (internetAlertDialog != null && internetAlertDialog.isAdded()) {
            internetAlertDialog.dismissAllowingStateLoss();
            flowType = SystemUtils.isFtiCompleted(navigator.getActivity().getApplicationContext()) ? FlowType.Normal : FlowType.Fti;
            startStartupFlow();
        }
    }

    /**
     * The method returns whether the event was answered
     */
    public boolean onInternetStateChange(boolean isAvailable) {
        Log.all(TAG, "On internet state changed. Available : " + isAvailable);
        if (isAvailable) {
            hideInternetAlertDialog();
        } else {
            showInternetAlertDialog();
        }
        // Both states are handled, so this returns true in every case.
        return true;
    }

    public void setupFlow(boolean isFtiFlow, boolean isConfigurationFlow) {
        // Resets without starting anything: nulling stepDeque makes the next onStart build a fresh
        // queue. FTI takes precedence over configuration, so (true, true) gives Fti and (false,
        // false) gives Normal.
        stopStartupFlow();
        stepDeque = null;
        flowType = isFtiFlow ? FlowType.Fti : isConfigurationFlow ? FlowType.Configuration : FlowType.Normal;
    }

    /**
     * Clear all active screens
     * Stop startup flow
     * Rebuild startup flow setups
     * Start startup flow
     */
    public void setUpAndStartFlowByType(FlowType flowType) {
        // Unlike startFlowByType, this clears the back stack before the flow is restarted.
        navigator.clearBackStackImmediate();

        stopStartupFlow();
        stepDeque = null;

        this.flowType = flowType;
        startStartupFlow();
    }

    /**
     * Allow switching between startup flows without clearing the back stack.
     *
     * @param flowType - startup flow
     */
    public void startFlowByType(FlowType flowType) {
        stopStartupFlow();
        // Nulling stepDeque marks the flow as not started until startStartupFlow builds the queue
        // for the new type.
        stepDeque = null;
        this.flowType = flowType;

        //Start steps
        startStartupFlow();
    }

    /**
     * Called every time the internet is lost, and a new dialog instance is shown each time.
     */
    protected abstract AlertDialog buildInternetAlertDialog();
}
