package com.zensalio.diabetes.model;

/**
 * Lists four outcomes, None, UpdateHead, Delete and Update, as enum constants.
 */
public enum ProfileDetailResultCode {
	None, UpdateHead, Delete, Update;
}
