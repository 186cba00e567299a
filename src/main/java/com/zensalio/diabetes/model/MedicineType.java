package com.zensalio.diabetes.model;

/**
 * Names the two medicine kinds, injection and oral, as enum constants.
 */
public enum MedicineType {
	INJECTION, ORAL;
}
