// Stand-in for MPAndroidChart's Legend: a colour key of the labelled data sets under the plot.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
