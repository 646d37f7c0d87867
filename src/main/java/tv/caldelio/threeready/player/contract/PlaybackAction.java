/*
 * Table of how one playback action relates to another. Each constant overrides relate and answers
 * with a PlaybackRelation from the receiver's point of view. The table is not symmetric:
 * Pause.relate(FastForward) and FastForward.relate(Pause) are both CancelOther, so whichever side
 * is the receiver wins. Pause and Resume give CancelBoth in both directions.
 */
package tv.caldelio.threeready.player.contract;

@SuppressWarnings("unused")
public enum PlaybackAction {

    /**
     * Start answers CancelOther for every action, Start and Select included.
     */
    Start {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            switch (action) {
                case Start:
                case Select:
                    return PlaybackRelation.CancelOther;
            }

            return PlaybackRelation.CancelOther;
        }
    },

    /**
     * Select supersedes only another Select and is unrelated to everything else.
     */
    Select {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            switch (action) {
                case Select:
                    return PlaybackRelation.CancelOther;
            }

            return PlaybackRelation.None;
        }
    },

    Volume {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            switch (action) {
                case Volume:
                    return PlaybackRelation.CancelOther;
            }

            return PlaybackRelation.None;
        }
    },

    /**
     * Pause supersedes Pause, Freeze, Unfreeze and both speed actions; against Resume the answer
     * is CancelBoth, matching Resume.relate(Pause).
     */
    Pause {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            switch (action) {
                case Pause:
                case Freeze:
                case Unfreeze:
                case FastForward:
                case Rewind:
                    return PlaybackRelation.CancelOther;

                case Resume:
                    return PlaybackRelation.CancelBoth;
            }

            return PlaybackRelation.None;
        }
    },

    /**
     * Freeze and Unfreeze answer CancelBoth to each other, and both supersede Resume, Pause,
     * FastForward and Rewind.
     */
    Freeze {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            switch (action) {
                case Resume:
                case Pause:
                    return PlaybackRelation.CancelOther;

                case Unfreeze:
                    return PlaybackRelation.CancelBoth;

                case FastForward:
                case Rewind:
                    return PlaybackRelation.CancelOther;
            }

            return PlaybackRelation.None;
        }
    },

    Unfreeze {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            switch (action) {
                case Resume:
                case Pause:
                    return PlaybackRelation.CancelOther;

                case Freeze:
                    return PlaybackRelation.CancelBoth;

                case FastForward:
                case Rewind:
                    return PlaybackRelation.CancelOther;
            }

            return PlaybackRelation.None;
        }
    },

    /**
     * Resume supersedes Resume and both speed actions, but is unrelated to Freeze, Unfreeze and
     * Jump.
     */
    Resume {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            switch (action) {
                case Resume:
                case FastForward:
                case Rewind:
                    return PlaybackRelation.CancelOther;

                case Pause:
                    return PlaybackRelation.CancelBoth;
            }

            return PlaybackRelation.None;
        }
    },

    /**
     * Two FastForward commands Cumulate and can be merged into one; Pause and Rewind are
     * superseded.
     */
    FastForward {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            switch (action) {
                case Pause:
                case Rewind:
                    return PlaybackRelation.CancelOther;
                case FastForward:
                    return PlaybackRelation.Cumulate;
            }

            return PlaybackRelation.None;
        }
    },

    /**
     * Mirrors FastForward: repeated Rewinds Cumulate, while Pause and FastForward are superseded.
     */
    Rewind {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            switch (action) {
                case Pause:
                case FastForward:
                    return PlaybackRelation.CancelOther;
                case Rewind:
                    return PlaybackRelation.Cumulate;
            }

            return PlaybackRelation.None;
        }
    },

    /**
     * Jumps Cumulate with each other and supersede only Pause.
     */
    Jump {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            switch (action) {
                case Pause:
                    return PlaybackRelation.CancelOther;

                case Jump:
                    return PlaybackRelation.Cumulate;
            }

            return PlaybackRelation.None;
        }
    },

    /**
     * Inactivate, like Stop, answers CancelOther for every action, itself included.
     */
    Inactivate {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            return PlaybackRelation.CancelOther;
        }
    },

    Stop {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            return PlaybackRelation.CancelOther;
        }
    },

    /**
     * Release supersedes everything except Stop, which it leaves unrelated; Release against
     * Release is CancelOther.
     */
    Release {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            switch (action) {
                case Stop:
                    return PlaybackRelation.None;
                default:
                    return PlaybackRelation.CancelOther;
            }
        }
    },

    /**
     * Blank, like Notify, supersedes only its own kind.
     */
    Blank {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            switch (action) {
                case Blank:
                    return PlaybackRelation.CancelOther;
                default:
                    return PlaybackRelation.None;
            }
        }
    },

    Notify {
        @Override
        public PlaybackRelation relate(PlaybackAction action) {
            switch (action) {
                case Notify:
                    return PlaybackRelation.CancelOther;
                default:
                    return PlaybackRelation.None;
            }
        }
    };

    /**
     * The receiver is the action being related, and the argument is the other action.
     */
    public abstract PlaybackRelation relate(PlaybackAction action);
}
