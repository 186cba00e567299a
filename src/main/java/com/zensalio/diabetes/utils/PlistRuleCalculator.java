package com.zensalio.diabetes.utils;

import android.content.Context;

import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.longevitysoft.android.xml.plist.domain.Real;

/**
 * The diet calculator's rules, read from the asset CalculatorRules.plist on first use:
 * StandardWeight (per sex: (height - Offset) * Factor - Minus, in kg), Figures (bands of the
 * weight's percent above the standard weight, each up to Max, as BodyFigureMap codes), Calories
 * (kcal per kg of standard weight, per figure, one entry per strength code 1..4) and Nutrients
 * (the share of the calories for protein, fat and carbohydrate).
 */
public class PlistRuleCalculator {

	private final Context context;
	private Dict rules;

	public PlistRuleCalculator(Context context) {
		this.context = context;
	}

	private PListObject rule(String name) {
		if (rules == null) {
			try {
				PListXMLParser parser = new PListXMLParser();
				parser.setHandler(new PListXMLHandler());
				parser.parse(context.getAssets().open("CalculatorRules.plist"));
				rules = (Dict) ((PListXMLHandler) parser.getHandler()).getPlist().getRootElement();
			} catch (Exception e) {
				throw new IllegalStateException("CalculatorRules.plist", e);
			}
		}
		return rules.getConfigMap().get(name);
	}

	private static float number(PListObject o) {
		return o instanceof Real ? (float) ((Real) o).getValue()
				: ((com.longevitysoft.android.xml.plist.domain.Integer) o).getValue();
	}

	/**
	 * The standard weight in kg for a sex (1 male, 2 female) and a height in cm; 0 for any other
	 * sex.
	 */
	public float calculateBmi(int sex, int height) {
		Dict r = (Dict) ((Dict) rule("StandardWeight")).getConfigMap().get(String.valueOf(sex));
		if (r == null) {
			return 0;
		}
		return (height - number(r.getConfigMap().get("Offset"))) * number(r.getConfigMap().get("Factor"))
				- number(r.getConfigMap().get("Minus"));
	}

	/**
	 * The BodyFigureMap code of a weight against a standard weight; 1 (unknown) when there is no
	 * standard weight.
	 */
	public int calculateFigure(float standardWeight, int weight) {
		if (standardWeight <= 0) {
			return 1;
		}
		float percent = (weight - standardWeight) * 100 / standardWeight;
		for (PListObject o : (Array) rule("Figures")) {
			Dict band = (Dict) o;
			if (percent <= number(band.getConfigMap().get("Max"))) {
				return (int) number(band.getConfigMap().get("Figure"));
			}
		}
		return 1;
	}

	/**
	 * The daily calories for a standard weight, figure and strength; 0 when there is no rule for
	 * them. Sex and age are already in the standard weight.
	 */
	public int calculateCalorie(float standardWeight, int figure, int sex, int age, int strength) {
		Array perKg = (Array) ((Dict) rule("Calories")).getConfigMap().get(String.valueOf(figure));
		if (perKg == null || strength < 1 || strength > perKg.size()) {
			return 0;
		}
		return Math.round(standardWeight * number(perKg.get(strength - 1)));
	}

	private int share(String nutrient, int calorie) {
		return Math.round(calorie * number(((Dict) rule("Nutrients")).getConfigMap().get(nutrient)));
	}

	public int calculateProtein(int calorie) {
		return share("Protein", calorie);
	}

	public int calculateFat(int calorie) {
		return share("Fat", calorie);
	}

	public int calculateCarb(int calorie) {
		return share("Carb", calorie);
	}
}
