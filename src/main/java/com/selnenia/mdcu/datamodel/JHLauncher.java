package com.selnenia.mdcu.datamodel;

/**
 * Help launcher held by InvokeHelp; InvokeHelp itself opens the help pages.
 */
public class JHLauncher
{
}
