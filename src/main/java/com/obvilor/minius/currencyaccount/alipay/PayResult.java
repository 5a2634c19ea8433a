/*
 * Splits the raw payment answer on ';' and keeps, for the resultStatus and result entries, the
 * text between '={' and the last '}'. Other entries are ignored, and a null answer leaves both
 * fields null.
 */
package com.obvilor.minius.currencyaccount.alipay;

/**
 * Reads the answer of PayTask.pay, a list of key={value} pairs joined by ';'.
 */
class PayResult {
	private String resultStatus;
	private String result;

	PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String pair : rawResult.split(";")) {
			// resultStatus must be tested first because it also starts with "result"; in the other
			// order its value would land in result.
			if (pair.startsWith("resultStatus")) {
				resultStatus = valueOf(pair);
			} else if (pair.startsWith("result")) {
				result = valueOf(pair);
			}
		}
	}

	private static String valueOf(String pair) {
		return pair.substring(pair.indexOf("={") + 2, pair.lastIndexOf("}"));
	}

	String getResultStatus() {
		return resultStatus;
	}

	String getResult() {
		return result;
	}
}
