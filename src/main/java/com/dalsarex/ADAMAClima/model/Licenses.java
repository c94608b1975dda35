package com.dalsarex.ADAMAClima.model;

import java.io.Serializable;

/**
 * The station's licences, handed to the graph screen as an Intent extra.
 */
public class Licenses implements Serializable {
}
