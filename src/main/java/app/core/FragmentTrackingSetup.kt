package app.core

/**
 * Set-up of the screen tracking of fragments. The tracking itself is done by the
 * FragmentResumeTracker callbacks; creating this object changes nothing.
 */
class FragmentTrackingSetup
