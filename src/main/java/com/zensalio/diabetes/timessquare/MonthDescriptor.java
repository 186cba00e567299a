/*
 * Holds one displayed month: its month and year numbers, its first date and a display label. Every
 * value except the label is fixed at construction, and setLabel can change the title text later.
 */
package com.zensalio.diabetes.timessquare;

import java.util.Date;

class MonthDescriptor {
                private String label;
                private final int month;
                private final int year;
                private final Date firstDate;

                public MonthDescriptor(int month, int year, Date firstDate, String label) {
                    this.month = month;
                    this.year = year;
                    this.firstDate = firstDate;
                    this.label = label;
                }

                public int getMonth() {
                    return month;
                }
                
                void setLabel(String str)
                {
                	this.label = str;
                }

                public int getYear() {
                    return year;
                }

                public Date getFirstDate() {
                    return firstDate;
                }

                public String getLabel() {
                    return label;
                }

                /**
                 * Leaves out firstDate, so two descriptors that differ only in first date print
                 * the same.
                 */
                @Override public String toString() {
                    return "MonthDescriptor{" +
                            "label='" + label + '\'' +
                            ", month=" + month +
                            ", year=" + year +
                            '}';
                }
            }
