/*
 * Rebuilds a loader's sources and then notifies its observers, leaving the loaded flag unchanged.
 */
package com.baidu.searchbox.search.sources;

class SourceLoadTask
  implements Runnable
{
  final SearchSourceLoader loader;

  SourceLoadTask(SearchSourceLoader loader)
  {
    this.loader = loader;
  }

  @Override
  public void run()
  {
    this.loader.initSources();
    this.loader.notifyChanged();
  }
}
