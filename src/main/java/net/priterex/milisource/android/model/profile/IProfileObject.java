package net.priterex.milisource.android.model.profile;

/**
 * Marker interface for data objects shown on the profile screen.
 */

public interface IProfileObject {
}
