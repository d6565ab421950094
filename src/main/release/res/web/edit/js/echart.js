/* Chart library of the runtime pages (a page that shows a chart includes it); the pages this editor makes show none. */
