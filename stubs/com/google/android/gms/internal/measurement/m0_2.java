package com.google.android.gms.internal.measurement;

// Stands for Phenotype's flag content reader.
public class m0_2 {
}
