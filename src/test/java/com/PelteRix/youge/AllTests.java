package com.PelteRix.youge;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The tests share one running game, so they run in this order: quitting it comes last.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({JobsTest.class, RulesTest.class, QuitTest.class})
public class AllTests
{
}
