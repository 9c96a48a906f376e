/*
 * Declares the browser-automation operations that a Selenium utility implementation must provide,
 * mostly driven by By locators or WebElements. These cover clicking, typing, selecting, scrolling,
 * reading text and attributes, switching windows, frames and alerts, and waiting for visibility,
 * presence, text or page load. It also declares tasks beyond the page itself, such as deleting
 * files, downloading PDFs, running database queries, checking sort order and fetching an
 * authentication code.
 */
package com.telnevan.daisy.core.browser;

import com.telnevan.daisy.core.CustomException;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

public interface SeleniumUtilIntf {
	
	public void buttonClick(By locator);

	/**
	 * The trailing flag varargs lets callers pass zero or more extra markers without a separate
	 * overload. What a flag means is left to the implementation.
	 */
	public void click(By locator,String ...flag);

	public void ClearText(By locator);

	public void click(WebElement element);

	public void RefreshBrowser();

	public String listSelect(By locator, String value);

	public void ByLabelMethod(String name, String value);

	public void actionSendKey(String Key);

	public void driverSendKey(By Locator, CharSequence... Key);

	public void actionSendKey(By Locator, String Key);

	public void rightClick(By Locator);

	public void hoverToElement(By locator);

	public void ReadAndLogMethod(String name, String value);

	public String ScrollToView(By locator);

	public void clickUsingJavaScript(By locator);

	public void clickUsingJavaScript(WebElement element);

	public void enter(By locator, String value,String...flag);
	

	public void getUrl(String URL);

	public String getText(By locator);

	public String getAttributeValue(By locator, String attribute);

	public void switchToWindow(String windowname);

	public void switchToNewWindow();

	public void switchToDefaltWindow();

	public void deSelectByVisibleText(By locator, String text);

	public void selectCheckBox(By locator);

	public void deselectCheckBox(By locator);

	public boolean isSelected(By locator);

	public void switchToFrame(By locator);

	public void switchToDefaultContent();

	public void switchToAlertAndAccept();

	public void switchToAlertAndDismiss();

	public String switchToAlertAndStoreText(final String allertText);

	/**
	 * Only the By-based visibility waits declare CustomException. The WebElement overload declares
	 * none, so callers handle its failures differently.
	 */
	public void waitForElementtoBeVisible(By locator) throws CustomException;

	/**
	 * Unlike the void overload above, this one takes a type string and reports its outcome as a
	 * boolean.
	 */
	public boolean waitForElementtoBeVisible(By locator, String type) throws CustomException;

	public void waitForElementtoBeVisible(WebElement element);

	public void waitForElementtoBePresent(By locator);

	public void waitForTexttoBePresent(By locator, String text);

	public void waitForElementToDisappear(By locator);

	public void waitForPageLoaded();

	public void waitToLoad(int duration, String name);

	public void setVariableMethod(String name, By locator, String value);

	public String getURLMethod();

	public String verifyListValue(By locator, String value);

	public void downloadPDF(String wordLocation, String... value);

	public void PRINTSCREEN();

	public void iframe(String value);

	public void selectCheck(By locator);

	public void doubleClick(By locator);

	public void writeKey(String key, String data, By locate);

	public void readKey(String key, By locate);

	public void deleteFile(String foldername, String filename);

	public void closeCurrentWindow();

	public void openNewWindow(String value);

	public void openNewTab(String value);

	public boolean verifySort(String columnName, String order, String columnType, String currentLocale);

	public String executeQuery(String query, String database);

	public String getAuthenticationCode();

}
